/*
 * Relays invocations raised by an EventConsumer to Dart as an "invocation" method call, and hands
 * Dart's reply back to the consumer under the same callback id. Calls are posted to a Handler,
 * which by default runs on the main looper. The channel's success, error or not-implemented
 * outcome is turned into either a result or an error string.
 */
package heap.flutter.bridge

import android.os.Handler
import android.os.Looper
import events.EventConsumer
import io.flutter.plugin.common.MethodChannel

class SupportDelegate(
    private val channel: MethodChannel,
    private val eventConsumer: EventConsumer,
    private var handler: Handler? = null) : EventConsumer.InvocationListener {

    init {
        if (handler == null) {
            // Flutter method channels have to be invoked on the platform's main thread, so a
            // main-looper handler is the default.
            handler = Handler(Looper.getMainLooper())
        }
    }

    override fun onInvocation(
            method: String,
            arguments: MutableMap<String, Any>?,
            callbackId: String?) {
        val channelResult = object : MethodChannel.Result {
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                // A null errorMessage appears literally as "null" in the text.
                deliverReply(callbackId,
                        "Sending invocation failed with message \"${errorMessage}.\"", null)
            }

            override fun notImplemented() {
                deliverReply(callbackId,
                        "Sending invocation failed due to method not implemented.", null)
            }

            override fun success(result: Any?) {
                deliverReply(callbackId, null, result)
            }
        }

        handler!!.post {
            // Because the payload goes through toFlutterArguments, a null arguments map or
            // callbackId is left out rather than sent as null, and unsupported nested values
            // become null.
            channel.invokeMethod(
                    "invocation",
                    mapOf(
                        "action" to method,
                        "arguments" to arguments,
                        "callbackId" to callbackId).toFlutterArguments(),
                    channelResult)
        }
    }

    private fun deliverReply(callbackId: String?, error: String?, result: Any?) {
        // Without a callbackId the reply is dropped, so the consumer hears nothing back.
        if (callbackId != null) {
            eventConsumer.onInvocationResult(callbackId, result, error)
        }
    }
}
