/*
 * Runs text recognition over a list of pages sent from Flutter and replies with the result as a
 * JSON string. The "pages" and "options" arguments are decoded into pages, a language set and an
 * engine mode. These are written into the plugin's shared recognizer config before recognize is
 * called. The native result is wrapped and serialized, then answered on the main thread.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.operations.ocr.SBDWrapperOcrResult
import io.gallero.sdk_wrapper.extensions.toJSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ocr.Language
import ocr.EngineConfig
import org.json.JSONObject

class RecognizeOcrCoroutine(
    private val call: MethodCall,
    private val plugin: PageProcessorPlugin,
    private val result: MethodChannel.Result
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A missing "pages" argument throws here and ends in the error reply.
            val pagesJson = call.argument<List<HashMap<String, Any?>?>>("pages")!!
            val optionsJson = call.argument<HashMap<String, Any?>>("options")

            val languageNames = optionsJson?.get("languages") as ArrayList<String>
            // Codes that Language.fromLanguageTag does not recognise are dropped silently, and duplicates
            // collapse in the set.
            val languages =
                languageNames.mapNotNull { Language.fromLanguageTag(it) }.toSet()

            // Reached only with non-null options, since a null options map fails the languages
            // cast first.
            val engineModeJson = optionsJson!!["engineMode"] as String
            val engineMode =
                plugin.gson.fromJson(engineModeJson, EngineConfig.EngineMode::class.java)
            val pages = pagesJson.map {
                // Each page map is turned into JSON text and then parsed by Gson, so the map keys
                // must match Page's field names; a null entry fails the cast.
                plugin.gson.fromJson(JSONObject(it as Map<*, *>).toString(), Page::class.java)
            }.toList()

            // This replaces the config on the plugin's shared recognizer, so a later call's
            // options overwrite this one's.
            plugin.ocrRecognizer.config = EngineConfig.OcrConfig(
                engineMode = engineMode!!,
                languages = languages
            )
            val nativeResult = plugin.ocrRecognizer.recognize(pages)
            // The native result is converted to the wrapper type, which is then serialized with
            // the wrapper's own Gson.
            val ocrResult = SBDWrapperOcrResult.fromNativeOcrResult(nativeResult)
            val jsonObj = SBWrapper.gson.toJSONObject(ocrResult)

            withContext(Dispatchers.Main) {
                OcrSuccessResponder(result, jsonObj).runWith()
            }

        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                OcrErrorResponder(result, e).runWith()
            }
        }
    }
}
