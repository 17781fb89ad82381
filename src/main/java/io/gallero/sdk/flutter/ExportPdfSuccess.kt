/*
 * Answers a PDF export request: a present file is returned as a file URI string, and a null file
 * becomes a generic error reply.
 */
package io.gallero.sdk.flutter

import android.net.Uri
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import java.io.File

suspend fun CoroutineScope.exportPdfSuccess(file: File?, result: MethodChannel.Result) =
    ExportPdfSuccess(file, result).invokeWith(this)

class ExportPdfSuccess(private val file: File?, private val result: MethodChannel.Result) {

    suspend fun invokeWith(coroutineScope: CoroutineScope) {
        if (file != null) {
            result.success(Uri.fromFile(file).toString())
        } else {
            result.error("Error", "PDF file is not generated", null)
        }
    }
}
