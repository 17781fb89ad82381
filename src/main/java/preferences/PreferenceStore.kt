/*
 * Reads SDK preferences stored under each PreferenceKey's enum name, so renaming a constant loses
 * its stored value and the default comes back.
 */
package preferences

import android.content.SharedPreferences

/** The SDK's preferences, read by key. */
class PreferenceStore(private val preferences: SharedPreferences) {
    fun getString(key: PreferenceKey, defaultValue: String?): String? = preferences.getString(key.name, defaultValue)

    fun getInt(key: PreferenceKey, defaultValue: Int): Int = preferences.getInt(key.name, defaultValue)

    fun getLong(key: PreferenceKey, defaultValue: Long): Long = preferences.getLong(key.name, defaultValue)
}
