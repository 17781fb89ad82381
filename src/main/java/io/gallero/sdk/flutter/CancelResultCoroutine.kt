/*
 * Answers a pending Flutter method call with the string CANCELED.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

internal class CancelResultCoroutine(private val result: MethodChannel.Result) {
    fun runCoroutine() {
        result.success("CANCELED")
    }
}
