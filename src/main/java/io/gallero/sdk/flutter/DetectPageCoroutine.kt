/*
 * Runs document detection for one page sent over the Flutter method channel and replies with the
 * result as a JSON string. The page map is converted with the plugin's shared Gson, given to the
 * plugin's page processor, and the detection JSON is handed to the plugin's page file storage
 * before the reply. Any throwable from these steps is turned into a channel error.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.insertPageUris
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DetectPageCoroutine(
    private val call: MethodCall,
    private val plugin: PageProcessorPlugin,
    private val result: MethodChannel.Result
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val pageJson = call.argument<HashMap<String, Any?>>("page")

            // A missing "page" argument becomes an empty map rather than an immediate error.
            val page = (pageJson ?: HashMap()).toPage(plugin.gson)
            val detectionResult = plugin.pageProcessor.detectDocument(page)
            val json = detectionResult.toJson(plugin.gson)
            // Receives the same JSON object that is then sent to Flutter, keyed by the detected
            // page's id.
            plugin.pageFileStorage.insertPageUris(
                scope,
                detectionResult.pageId,
                json
            )
            // Flutter expects each result to be answered on the platform main thread, so both
            // replies switch there.
            withContext(Dispatchers.Main) {
                DetectSuccessResponder(result, json).runWith()
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                DetectErrorResponder(result, e).runWith()
            }
        }
    }
}
