/*
 * Delivers operation outcomes to a caller-supplied delegate by building the payload on the calling
 * thread and then invoking onResolvePromise or onRejectPromise through
 * SBCommonUtils.runOnMainThread. Plain results reach the delegate unchanged, status results are
 * wrapped in a JSON envelope with an OK status, cancellations get a CANCELED envelope, and
 * failures arrive as a message string.
 */
package io.gallero.sdk_wrapper.interfaces

import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBResultStatus
import io.gallero.sdk_wrapper.utils.SBCommonUtils
import org.json.JSONArray
import org.json.JSONObject

interface SBResultDelegate {
    companion object {
        /**
         * These match the literal "data" and "message" keys written into the status and cancel
         * envelopes below.
         */
        const val RESULT_KEY = "data"
        const val MESSAGE_KEY = "message"

        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: String) {
            resolveOnMainThread(resultDelegate, result)
        }

        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: Boolean) {
            resolveOnMainThread(resultDelegate, result)
        }

        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: JSONObject) {
            resolveOnMainThread(resultDelegate, result)
        }

        internal fun sendResultOnMainThread(resultDelegate: SBResultDelegate, result: JSONArray) {
            resolveOnMainThread(resultDelegate, result)
        }

        /**
         * For example, a result of "abc" with no metadata becomes {"status": OK, "data": "abc"},
         * where the status is SBResultStatus.OK.toString(); the "metadata" key is present only
         * when metadata is non-null.
         */
        internal fun sendResultWithStatusOnMainThread(
            resultDelegate: SBResultDelegate,
            result: Any,
            metadata: JSONObject? = null,
        ) {
            LoggerProvider.getLogger()
                .i(SBWrapper.loggerTag, "Resolve delegate: $resultDelegate with status and result: $result")
            // The envelope is built before the thread hop, so only the delegate call is deferred
            // to the main thread.
            val promiseResult = JSONObject().apply {
                put("status", SBResultStatus.OK.toString())
                put("data", result)

                metadata?.let {
                    put("metadata", it)
                }
            }
            SBCommonUtils.runOnMainThread {
                resolveWithStatusPromise(resultDelegate, promiseResult)
            }
        }

        internal fun sendCanceledOnMainThread(
            resultDelegate: SBResultDelegate,
            message: String? = null
        ) {
            val promiseResult = JSONObject().apply {
                put("status", SBResultStatus.CANCELED.toString())

                message?.let {
                    put("message", it)
                }
            }

            SBCommonUtils.runOnMainThread {
                resolveCanceledPromise(resultDelegate, promiseResult)
            }
        }

        internal fun sendSuccessOnMainThread(resultDelegate: SBResultDelegate) {
            resolveOnMainThread(resultDelegate)
        }

        internal fun sendFailureOnMainThread(
            failureResultDelegate: SBResultDelegate,
            exception: Exception
        ) {
            // The cause's message wins when there is one, so an exception wrapping
            // IOException("disk full") reports "disk full"; otherwise the outer message is used,
            // which may be null.
            sendFailureOnMainThread(
                failureResultDelegate,
                exception.cause?.message ?: exception.message
            )
        }

        internal fun sendFailureOnMainThread(failureResultDelegate: SBResultDelegate, message: String?) {
            LoggerProvider.getLogger()
                .e(SBWrapper.loggerTag, "Send failure for delegate: $failureResultDelegate with message: $message")
            SBCommonUtils.runOnMainThread {
                rejectPromise(failureResultDelegate, message)
            }
        }

        /**
         * The null default lets sendSuccessOnMainThread resolve the delegate with no value.
         */
        private fun resolveOnMainThread(resultDelegate: SBResultDelegate, result: Any? = null) {
            LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Resolve delegate: $resultDelegate with result: $result")
            SBCommonUtils.runOnMainThread {
                resolvePromise(resultDelegate, result)
            }
        }

        private fun resolvePromise(resultDelegate: SBResultDelegate, result: Any?) {
            resultDelegate.onResolvePromise(result)
        }

        private fun resolveWithStatusPromise(resultDelegate: SBResultDelegate, promiseResult: JSONObject) {
            resultDelegate.onResolvePromise(promiseResult)
        }

        private fun resolveCanceledPromise(resultDelegate: SBResultDelegate, promiseResult: JSONObject) {
            resultDelegate.onResolvePromise(promiseResult)
        }

        private fun rejectPromise(failureResultDelegate: SBResultDelegate, message: String?) {
            // A null message becomes an empty string because onRejectPromise takes a non-null
            // String.
            failureResultDelegate.onRejectPromise(message.orEmpty())
        }
    }

    /**
     * Receives a raw value, null, or a status JSONObject, depending on which helper sent it.
     */
    fun onResolvePromise(result: Any?)
    fun onRejectPromise(error: String)

}
