package app.user.store

import android.content.Context
import android.content.SharedPreferences
import app.builtin.AppInitializer

/**
 * Each entry is a SharedPreferences file of its own name, opened on the app's context.
 */
enum class KeyValueStore {
    StatCounter,
    LocalStorage;

    /**
     * Looked up on every use, so it works only once AppInitializer.setup has set the context.
     */
    private val preferences: SharedPreferences
        get() = AppInitializer.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    // An absent key reads as an empty string.
    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    /**
     * apply writes to disk in the background, but reads see the value at once.
     */
    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun getBoolean(key: String, defaultVal: Boolean): Boolean = preferences.getBoolean(key, defaultVal)

    fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    /**
     * A missing key starts from 0, so increment("LaunchCount", 1) on a fresh install stores 1.
     */
    fun increment(key: String, by: Int) = preferences.edit().putInt(key, getInt(key) + by).apply()
}
