/*
 * Handles a crop-and-rotate request from Flutter as a suspend function that takes a coroutine
 * scope. It reads the page map, the rotation count and the polygon points from the call, passes
 * them to the plugin's page processor, and serializes the cropped page with the plugin's Gson. The
 * page file storage then inserts URIs for that page before the reply is sent. The Flutter result
 * is answered on the main dispatcher, with the page JSON string on success or the throwable's
 * simple class name and message on any failure.
 */
package io.gallero.sdk.flutter

import android.graphics.PointF
import com.google.gson.JsonArray
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.insertPageUris
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

class CropPageCoroutine(
    val call: MethodCall, val plugin: PageProcessorPlugin, val result: MethodChannel.Result
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A missing page falls back to an empty map and a missing rotation count falls back to
            // 0.
            val json =
                call.argument<HashMap<String, Any?>>("page") ?: hashMapOf()
            val rotations: Int = call.argument("rotationsCount") ?: 0
            val page: Page = json.toPage(plugin.gson) // convert from the JSON map

            // A missing polygon falls back to an empty Gson JsonArray, which is Iterable, so the
            // mapping below yields an empty point list.
            val scannedPolygon: Iterable<Any?> =
                call.argument<List<Any?>>("polygon") ?: JsonArray()

            // Each point arrives as a map, which is turned into JSON text through JSONObject and
            // then parsed by Gson into a PointF, so a map with x 0.1 and y 0.2 becomes PointF(0.1,
            // 0.2); a non-map item throws ClassCastException and is reported by the catch.
            val polygon = scannedPolygon.map { itm ->
                plugin.gson.fromJson(JSONObject(itm as Map<*, *>).toString(), PointF::class.java)
            }

            val croppedPage =
                plugin.pageProcessor.cropAndRotate(page, rotations, polygon.toList())

            val pageJson = croppedPage.toJson(plugin.gson)

            val imageStorage = plugin.pageFileStorage

            // coroutineScope suspends until every coroutine started on this scope finishes, so the
            // success reply is sent only after the URI insertion completes, and a failure there
            // reaches the catch.
            coroutineScope {
                imageStorage.insertPageUris(this, croppedPage.pageId, pageJson)
            }
            withContext(Dispatchers.Main) { // UI dispatcher
                result.success(pageJson.toString())
            }
        } catch (t: Throwable) {
            withContext(Dispatchers.Main) { // UI dispatcher
                result.error(
                    t::class.java.simpleName, t.message, null // Exception Cause is not used
                )
            }
        }
    }
}
