/*
 * Wraps an Application and exposes its default shared preferences, asset manager and context; each
 * getter reads from the application on every access, so nothing is cached here.
 */
package app.injection

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.preference.PreferenceManager

class AppContextHolder(val application: Application) {
    val sharedPreferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(application)
    val assetManager: AssetManager
        get() = application.assets
    val context: Context
        get() = application
}
