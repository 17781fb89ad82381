/*
 * Starts the given intent through the plugin and suspends until its activity result, possibly
 * null, arrives.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent

internal class LaunchCroppingCoroutine(
    private val plugin: GalleroSdkUiPlugin,
    private val activity: Activity,
    private val intent: Intent
) {
    suspend fun runCoroutine(): ActivityResult? {
        return plugin.launchIntent(activity, intent).await()
    }
}
