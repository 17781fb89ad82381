/*
 * Reports a failed PDF export to the Flutter caller, using the throwable's simple class name as
 * the error code and its message as the details.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.exportPdfError(result: MethodChannel.Result, throwable: Throwable) =
    ExportPdfError(result, throwable).invokeWith(this)

class ExportPdfError(private val result: MethodChannel.Result, private val throwable: Throwable) {

    suspend fun invokeWith(coroutineScope: CoroutineScope) {
        result.error(throwable.javaClass.simpleName, throwable.message, null)
    }
}
