/*
 * Answers a pending Flutter method call with Flutter's not-implemented reply.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

internal class NotImplementedCoroutine(private val result: MethodChannel.Result) {
    fun runCoroutine() {
        result.notImplemented()
    }
}
