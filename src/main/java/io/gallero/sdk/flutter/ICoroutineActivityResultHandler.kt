package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.Deferred

interface ICoroutineActivityResultHandler {
    /**
     * Starts [intent] from [activity] for a result; the deferred completes with the result the
     * started Activity ends with, or null when no result can come back.
     */
    fun launchIntent(activity: Activity, intent: Intent): Deferred<ActivityResult?>
}
