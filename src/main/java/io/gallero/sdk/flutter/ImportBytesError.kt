/*
 * Answers a failed byte import on the Flutter channel, with the throwable's simple class name as
 * the code, then logs the exception through the shared logger.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.CoroutineScope

class ImportBytesError(private val result: MethodChannel.Result, private val throwable: Throwable) {

    suspend fun invokeWith(coroutineScope: CoroutineScope) {
        result.error(throwable.javaClass.simpleName, throwable.message, null)
        LoggerProvider.logger.logException(throwable)
    }
}
