/*
 * Reports a configuration parse failure to Flutter as error code ParseConfigException with the
 * exception's message, then logs the exception through the LoggerProvider logger, all inside a
 * coroutine body.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.CoroutineScope

internal class ParseConfigErrorReporter(val result: MethodChannel.Result, val exception: Throwable) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        ParseConfigErrorReporter(result, exception).invoke1(p1)
    }

    private fun invoke1(p1: CoroutineScope) {
        // A null message is sent as the text "null" because of toString().
        result.error("ParseConfigException", exception.message.toString(), null)
        val logger = LoggerProvider.getLogger()
        logger.logException(exception)
    }

}
