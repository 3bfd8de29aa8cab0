/*
 * Gives subclasses a startup hook. The provider's onCreate first runs SdkUtil.init with its
 * context, then onInit, and then reports success; every data call returns null or 0.
 */
package com.dalmeto.sdk.util

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * A provider declared in the manifest runs [onInit] while the application starts, before Application.onCreate.
 * It serves no data.
 */
abstract class Initializer : ContentProvider() {

    abstract fun onInit()

    override fun onCreate(): Boolean {
        // Runs before onInit, so a subclass can already use what SdkUtil.init sets up.
        SdkUtil.init(context)
        onInit()
        // True tells the system the provider loaded.
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
