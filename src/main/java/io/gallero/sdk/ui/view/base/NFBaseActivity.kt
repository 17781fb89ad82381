package io.gallero.sdk.ui.view.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * The base of the View-based screens. A screen's onCreate calls [performOnCreate]: it ends the
 * screen with the [terminateCondition]'s code when that refuses the start, else injects the
 * screen's dependencies ([initDependencies]) and calls [create], which calls onCreate of this
 * class itself. A running screen ends when [forceCloseInternal] is sent for its class.
 */
abstract class NFBaseActivity : AppCompatActivity(), Cancelable, Licensable,
    PermissionAware by PermissionAwareDelegate() {

    /**
     * The companion of a screen: turns the screen's activity result into its result type.
     */
    interface RtuCompanion<R> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }

    abstract val terminateCondition: TerminateCondition

    private var forceCloseReceiver: BroadcastReceiver? = null

    abstract fun create(savedInstanceState: Bundle?)

    abstract fun initDependencies()

    fun performOnCreate(savedInstanceState: Bundle?) {
        val terminateCode = terminateCondition.terminateResultCode()
        if (terminateCode != null) {
            super.onCreate(savedInstanceState)
            setResult(terminateCode)
            finish()
            return
        }
        init(this)
        initDependencies()
        registerForceCloseReceiver()
        create(savedInstanceState)
    }

    override fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun cancelWithInvalidLicense() {
        setResult(RESULT_LICENSE_INVALID)
        finish()
    }

    /** Ends the screen with what it holds so far; by default as cancelled. */
    open fun finishCurrentState() {
        cancel()
    }

    override fun onDestroy() {
        forceCloseReceiver?.let { unregisterReceiver(it) }
        forceCloseReceiver = null
        super.onDestroy()
    }

    private fun registerForceCloseReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getStringExtra(EXTRA_ACTIVITY_CLASS) != this@NFBaseActivity.javaClass.name) return
                if (intent.getBooleanExtra(EXTRA_KEEP_RESULT, false)) finishCurrentState() else cancel()
            }
        }
        ContextCompat.registerReceiver(
            this, receiver, IntentFilter(forceCloseAction(this)), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        forceCloseReceiver = receiver
    }

    companion object {
        const val RESULT_LICENSE_INVALID = 501
        const val RESULT_SDK_NOT_INITIALIZED = 502

        private const val EXTRA_ACTIVITY_CLASS = "FORCE_CLOSE_ACTIVITY_CLASS"
        private const val EXTRA_KEEP_RESULT = "FORCE_CLOSE_KEEP_RESULT"

        private fun forceCloseAction(context: Context) = context.packageName + ".FORCE_CLOSE_CLASSIC_SCREEN"

        /**
         * Closes the running screen of [activityClass] as cancelled, or with what it holds so far
         * when [keepResult] is set.
         */
        @JvmStatic
        @JvmOverloads
        fun forceCloseInternal(context: Context, activityClass: Class<out Activity>, keepResult: Boolean = false) {
            context.sendBroadcast(
                Intent(forceCloseAction(context))
                    .setPackage(context.packageName)
                    .putExtra(EXTRA_ACTIVITY_CLASS, activityClass.name)
                    .putExtra(EXTRA_KEEP_RESULT, keepResult)
            )
        }
    }
}
