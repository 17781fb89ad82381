/*
 * Reports a failed OCR run back to Flutter, using the exception's simple class name as the error
 * code.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel

class OcrErrorResponder(
    private val result: MethodChannel.Result,
    private val e: Throwable
) {
    fun runWith() {
        result.error(e.javaClass.simpleName, e.message, null)
    }
}
