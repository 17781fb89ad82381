package base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import appcontext.AppContextHolder

/**
 * The base of the Compose screen Activities. A subclass's onCreate calls [performOnCreate], which
 * ends the screen with [RESULT_CODE_SDK_NOT_INITIALIZED] before the SDK is initialised and with
 * [RESULT_CODE_LICENSE_INVALID] while the licence is not active; otherwise it calls [create],
 * which calls ComponentActivity.onCreate itself. While the screen runs, [forceClose] (or, to keep
 * what was scanned so far, [submitCurrentResult]) is called when the screen is closed from outside
 * with [sendForceClose].
 */
abstract class BaseActivity : ComponentActivity() {

    /** How the screen's close reasons end it; each screen gives its own. */
    open val terminateCondition: Any? = null

    private var forceCloseReceiver: BroadcastReceiver? = null

    abstract fun create(savedInstanceState: Bundle?)

    fun performOnCreate(savedInstanceState: Bundle?) {
        val refusal = when {
            AppContextHolder.getContext() == null -> RESULT_CODE_SDK_NOT_INITIALIZED
            !AppContextHolder.getSapManager().isLicenseActive -> RESULT_CODE_LICENSE_INVALID
            else -> null
        }
        if (refusal != null) {
            super.onCreate(savedInstanceState)
            setResult(refusal)
            finish()
            return
        }
        registerForceCloseReceiver()
        create(savedInstanceState)
    }

    /** Ends the screen as cancelled; screens that can end otherwise override this. */
    open fun forceClose() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /** Ends the screen with what it holds so far; by default the same as [forceClose]. */
    open fun submitCurrentResult() {
        forceClose()
    }

    override fun onDestroy() {
        forceCloseReceiver?.let { unregisterReceiver(it) }
        forceCloseReceiver = null
        super.onDestroy()
    }

    private fun registerForceCloseReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getStringExtra(EXTRA_ACTIVITY_CLASS) != this@BaseActivity.javaClass.name) return
                if (intent.getBooleanExtra(EXTRA_KEEP_RESULT, false)) submitCurrentResult() else forceClose()
            }
        }
        ContextCompat.registerReceiver(
            this, receiver, IntentFilter(forceCloseAction(this)), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        forceCloseReceiver = receiver
    }

    companion object {
        const val RESULT_CODE_LICENSE_INVALID = 501
        const val RESULT_CODE_SDK_NOT_INITIALIZED = 502

        private const val EXTRA_ACTIVITY_CLASS = "FORCE_CLOSE_ACTIVITY_CLASS"
        private const val EXTRA_KEEP_RESULT = "FORCE_CLOSE_KEEP_RESULT"

        private fun forceCloseAction(context: Context) = context.packageName + ".FORCE_CLOSE_SCREEN"

        /** Closes the running screen of [activityClass], keeping its current result if [keepResult]. */
        @JvmStatic
        fun sendForceClose(context: Context, activityClass: Class<*>, keepResult: Boolean) {
            context.sendBroadcast(
                Intent(forceCloseAction(context))
                    .setPackage(context.packageName)
                    .putExtra(EXTRA_ACTIVITY_CLASS, activityClass.name)
                    .putExtra(EXTRA_KEEP_RESULT, keepResult)
            )
        }
    }
}
