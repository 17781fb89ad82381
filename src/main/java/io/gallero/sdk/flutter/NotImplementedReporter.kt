/*
 * Answers a Flutter method call with notImplemented, packaged as a suspending function of a
 * CoroutineScope so callers can launch it as a coroutine body.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

internal class NotImplementedReporter(val result: MethodChannel.Result) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        NotImplementedReporter(result).invoke1(p1)
    }

    private fun invoke1(p1: CoroutineScope) {
        result.notImplemented()
    }

}
