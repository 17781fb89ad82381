package com.solraren.flutter.infrastructure.core.states

import android.content.Context
import android.os.Build

/**
 * The host app's name, package and version, as plain values the method channel can carry.
 */
object AppInfoProvider {
    fun get(context: Context): Map<String, Any?> {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return mapOf(
            "appName" to context.applicationInfo.loadLabel(context.packageManager).toString(),
            "packageName" to context.packageName,
            "versionName" to packageInfo.versionName,
            "versionCode" to
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode
                else @Suppress("DEPRECATION") packageInfo.versionCode.toLong(),
        )
    }
}
