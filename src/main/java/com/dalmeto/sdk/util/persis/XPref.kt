/*
 * Wraps one private SharedPreferences file. It offers get and set by key, typed getters and
 * putters, and named properties for the language, device id, OAID and DOID. Every write goes
 * through edit, which commits on the calling thread.
 */
package com.dalmeto.sdk.util.persis

import android.content.Context
import android.content.SharedPreferences
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.gson.json

/**
 * The SDK's key-value store, one SharedPreferences file. Writes are committed at once, so they outlive the process.
 */
object XPref {

    private const val NAME = "pppc_util_xpref"
    private const val KEY_LANGUAGE_TYPE = "languageType"
    private const val KEY_DEVICE_ID = "deviceId"
    private const val KEY_OAID = "oaid"
    private const val KEY_DOID = "doid"

    /**
     * Fetched on each access; the platform caches the instance per file name, so the file is not
     * reloaded.
     */
    private val prefs: SharedPreferences get() = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    private inline fun edit(block: SharedPreferences.Editor.() -> Unit) {
        // commit blocks the caller until the file is written.
        prefs.edit().apply(block).commit()
    }

    /**
     * The stored value as it was stored (String, Boolean, Int, Long, Float or a string set), or null.
     */
    operator fun get(key: String): Any? = prefs.all[key]

    /**
     * Null removes the key; a value of another type is stored as its JSON.
     */
    operator fun set(key: String, value: Any?) = edit {
        // Any other type, a Set included, is stored as its JSON text, so get later returns that
        // String, not the original object.
        when (value) {
            null -> remove(key)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is String -> putString(key, value)
            else -> putString(key, value.json)
        }
    }

    /**
     * Typed readers throw ClassCastException when the key holds another type, such as getInt on a
     * key stored as Long.
     */
    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    fun putBoolean(key: String, value: Boolean) = edit { putBoolean(key, value) }

    fun putInt(key: String, value: Int) = edit { putInt(key, value) }

    fun putLong(key: String, value: Long) = edit { putLong(key, value) }

    /**
     * A null value removes the key, as SharedPreferences.putString does.
     */
    fun putString(key: String, value: String?) = edit { putString(key, value) }

    /**
     * The language the user chose, as an I18n.Localization type; 0 (DEFAULT) until one is saved.
     */
    @JvmStatic
    var languageType: Int
        get() = getInt(KEY_LANGUAGE_TYPE, 0)
        set(value) = putInt(KEY_LANGUAGE_TYPE, value)

    /**
     * Null until a value is stored; setting null removes it.
     */
    @JvmStatic
    var doid: String?
        get() = getString(KEY_DOID, null)
        set(value) = putString(KEY_DOID, value)

    @JvmStatic
    fun getDeviceId(): String? = getString(KEY_DEVICE_ID, null)

    @JvmStatic
    fun setDeviceId(id: String?) = putString(KEY_DEVICE_ID, id)

    @JvmStatic
    fun getOaid(): String? = getString(KEY_OAID, null)

    @JvmStatic
    fun setOaid(oaid: String?) = putString(KEY_OAID, oaid)
}
