package scannerflow

import android.content.Context
import base.BaseActivity

/**
 * Closes a running screen Activity from outside it, as the SDK's close calls do.
 */
object ForceCloser {
    @JvmStatic
    fun forceClose(context: Context, activityClass: Class<*>, keepResult: Boolean) {
        BaseActivity.sendForceClose(context, activityClass, keepResult)
    }
}
