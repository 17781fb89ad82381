package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.PluginRegistry
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Starts Activities for a result under request codes of its own and completes each launch's
 * deferred when the host hands that code's result back.
 */
class CoroutineResultHandler : ICoroutineActivityResultHandler, PluginRegistry.ActivityResultListener {

    private val pending = HashMap<Int, CompletableDeferred<ActivityResult?>>()
    private var nextRequestCode = FIRST_REQUEST_CODE

    @Synchronized
    override fun launchIntent(activity: Activity, intent: Intent): Deferred<ActivityResult?> {
        val requestCode = nextRequestCode++
        val deferred = CompletableDeferred<ActivityResult?>()
        pending[requestCode] = deferred
        activity.startActivityForResult(intent, requestCode)
        return deferred
    }

    /**
     * Returns false for request codes this handler did not start, so other listeners get them.
     */
    @Synchronized
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val deferred = pending.remove(requestCode) ?: return false
        deferred.complete(ActivityResult(resultCode, data))
        return true
    }

    /**
     * Ends the launches still waiting with no result, once the Activity they came from is gone.
     */
    @Synchronized
    fun cancelPending() {
        pending.values.forEach { it.complete(null) }
        pending.clear()
    }

    private companion object {
        const val FIRST_REQUEST_CODE = 0x5D00
    }
}
