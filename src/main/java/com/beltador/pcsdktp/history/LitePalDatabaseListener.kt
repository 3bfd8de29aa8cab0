/*
 * Runs the database migrations on the IO dispatcher when LitePal reports an upgrade, and exposes a
 * flag that other threads can read to tell whether that work is still running.
 */
package com.beltador.pcsdktp.history

import com.beltador.eki_library.log.PGLog
import org.litepal.tablemanager.callback.DatabaseListener
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object LitePalDatabaseListener : DatabaseListener, CoroutineScope {
    private val migrates = listOf(
        MigrateV4,
    ).associateBy { it.version }

    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext + Dispatchers.IO + CoroutineName("DatabaseUpgrade")

    override fun onCreate() {}

    /**
     * Volatile, so other threads see both the false set at the start of onUpgrade and the true set
     * later by the IO coroutine.
     */
    @Volatile
    var migrateFinish: Boolean = true

    override fun onUpgrade(oldVersion: Int, newVersion: Int) {
        migrateFinish = false
        launch {
            var version = oldVersion
            while (true) {
                // Each migration returns the version to continue from; the loop stops when no
                // migration is registered for that version or migrate() returns null, and
                // onUpgrade does not wait for it.
                migrates[version]?.migrate()?.let { PGLog.d("migrate database version: $version -> $it"); version = it } ?: break
            }
            migrateFinish = true
            PGLog.d("migrate database complete!")
        }
    }

}
