/*
 * Launches a ready-to-use screen through an ActivityResultContract and sends its outcome to an
 * SBResultDelegate. The constructor may write the screen name into the caller's wrapper JSON under
 * "screen". createIntentAndStartActivity builds the intent from the subclass's configuration and
 * starts it with requestCode. The resultCode and data that come back go to handleActivityResult,
 * which parses them with the same contract and passes the value to the subclass's handleResult.
 * Any exception from parsing or handling is reported as a failure on the main thread.
 */
package io.gallero.sdk_wrapper.rtuui

import android.app.Activity
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendCanceledOnMainThread
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate.Companion.sendFailureOnMainThread

import org.json.JSONException
import org.json.JSONObject

abstract class SBRtuUiBase<ConfigurationType, ResultType>(
    wrapperConfiguration: JSONObject,
    val resultDelegate: SBResultDelegate,
    private val resultContract: ActivityResultContract<ConfigurationType, ResultType>,
    val requestCode: Int,
    private val screenName: String? = null
) {
    init {
        screenName?.let {
            // This changes the passed JSONObject in place, so whoever holds it sees the "screen"
            // entry.
            wrapperConfiguration.put(RTU_CONFIGURATION_SCREEN_KEY, it)
        }

        LoggerProvider.getLogger().i(SBWrapper.loggerTag, this::class.java.simpleName + " is initialized")
    }

    /**
     * The cancel message carries the raw result code, for example "Result code: 0".
     */
    fun sendCanceledResult(resultCode: Int) {
        sendCanceledOnMainThread(resultDelegate, "Result code: $resultCode")
    }

    // Without an exception, reports that the screen's result could not be parsed.
    fun handleFailureResult(ex: Exception? = null) {
        if (ex != null) {
            sendFailureOnMainThread(resultDelegate, ex)
        } else {
            sendFailureOnMainThread(resultDelegate, "Cannot parse $screenName result")
        }
    }

    /**
     * This is read on every call to createIntentAndStartActivity, so the subclass supplies the
     * current value at launch time.
     */
    abstract val configuration: ConfigurationType

    fun createIntentAndStartActivity(activity: Activity) {
        val intent = resultContract.createIntent(activity, configuration)
        // The activity's result callback must pass this same requestCode's result to
        // handleActivityResult.
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * A JSONException or any other exception thrown here is caught by handleActivityResult and
     * turned into a failure.
     */
    @Throws(JSONException::class)
    abstract fun handleResult(activityResult: ResultType)

    fun handleActivityResult(resultCode: Int, data: Intent?) {
        try {
            val activityResult = resultContract.parseResult(resultCode, data)
            handleResult(activityResult)
        } catch (ex: Exception) {
            handleFailureResult(ex)
        }
    }

    companion object {
        const val RTU_CONFIGURATION_SCREEN_KEY: String = "screen"
    }
}
