/*
 * Reports a configuration failure to Flutter as a ParseConfigException error with the message
 * text, or "null" if absent, then logs it.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider

internal class ParseErrorCoroutine(private val result: MethodChannel.Result, private val error: Throwable) {
    fun runCoroutine() {
        result.error("ParseConfigException", error.message.toString(), null)
        LoggerProvider.getLogger().logException(error)
    }
}
