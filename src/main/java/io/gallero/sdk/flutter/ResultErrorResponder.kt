/*
 * Reports a failure to Flutter with the exception's class name as code, then logs the exception.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

class ResultErrorResponder(
    private val result: MethodChannel.Result,
    private val e: Throwable
) {
    fun runWith() {
        result.error(e.javaClass.simpleName, e.message, null)
        // Logging comes after the reply is sent.
        LoggerProvider.getLogger().logException(e)
    }
}
