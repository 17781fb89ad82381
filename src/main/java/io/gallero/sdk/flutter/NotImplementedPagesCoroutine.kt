/*
 * Sends Flutter's not-implemented reply to the given pending method call result.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

internal class NotImplementedPagesCoroutine(private val result: MethodChannel.Result) {
    fun runCoroutine() {
        result.notImplemented()
    }
}
