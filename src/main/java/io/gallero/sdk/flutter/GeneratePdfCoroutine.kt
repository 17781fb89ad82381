/*
 * Builds a PDF from page maps sent over the Flutter method channel. Each page map is parsed into a
 * Page with Gson, and the PDF configuration map is passed to PdfConfiguration. An optional OCR
 * configuration selects either the OCR-capable generator call or the plain one. The resulting
 * file, which may be null, or any thrown error is handed to exportPdfSuccess or exportPdfError on
 * the main dispatcher.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.pdf.model.PdfConfiguration
import io.gallero.sdk.persistence.page.legacy.Page
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ocr.EngineConfig
import org.json.JSONObject

class GeneratePdfCoroutine(
    val call: MethodCall, val plugin: PageProcessorPlugin, val result: MethodChannel.Result
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The pages argument is required; if it is absent, !! throws NullPointerException,
            // which the catch turns into an error reply.
            val pages: List<Page> = call.argument<List<HashMap<String, Any?>>>("pages")!!.map {
                plugin.gson.fromJson(JSONObject(it as Map<*, *>).toString(), Page::class.java)
            }

            val pdfGeneratorWrapper = plugin.galleroSDK.pdfGenerator

            val pdfConfiguration = PdfConfiguration(call.argument<Map<String, Any?>>("pdfConfiguration")!!)

            // The OCR configuration map is handed to Gson as JSON text
            val ocrConfig = call.argument<Map<String, Any?>>("ocrConfiguration")?.let {
                plugin.gson.fromJson(JSONObject(it as Map<*, *>).toString(), EngineConfig.OcrConfig::class.java)
            }

            // Only the presence of an OCR configuration picks the path: a non-null configuration
            // goes to the OCR generator with the page list, and null goes to the plain generator,
            // which takes an array.
            val file : File? = if (ocrConfig != null) {
                pdfGeneratorWrapper.generateWithOcrFromPages(pages,pdfConfiguration,ocrConfig)
            }
            else {
                pdfGeneratorWrapper.generateFromPages(pages.toTypedArray(),pdfConfig = pdfConfiguration)
            }

            // exportPdfSuccess receives the file as returned, including null.
            withContext(Dispatchers.Main) {
                exportPdfSuccess(file, result)
            }
        } catch (t: Throwable) {
            withContext(Dispatchers.Main) {
                exportPdfError(result, t)
            }
        }
    }
}
