/*
 * Reports a missing camera result to Flutter as a method-channel error with code ERROR and no
 * details, run as a coroutine body.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

internal class CameraEmptyResultReporter(val result: MethodChannel.Result) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        CameraEmptyResultReporter(result).invoke1(p1)
    }

    private fun invoke1(p1: CoroutineScope) {
        result.error("ERROR", "Empty camera result", null)
    }

}
