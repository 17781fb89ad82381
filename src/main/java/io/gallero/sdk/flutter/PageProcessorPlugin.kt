package io.gallero.sdk.flutter

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.insertPageUris
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Nested classes handle single channel calls; each answers its MethodChannel.Result exactly once,
 * with success or an error.
 */
class PageProcessorPlugin(val gson: Gson, private val pageProcessor: PageProcessor, private val pageFileStorage: PageFileStorage) {

    class SavePages(private val call: MethodCall, private val plugin: PageProcessorPlugin, private val result: MethodChannel.Result) {

        suspend fun CoroutineScope.invoke() {

            try {
                // A missing "pages" argument throws here and becomes an error reply rather than an
                // empty list.
                val rawPages = call.argument<List<HashMap<String, Any?>>>("pages")!!
                val jsonObjects = JsonArray()
                for (rawPage in rawPages) {
                    val page = rawPage.toPage(plugin.gson)
                    val jsonObject = page.toJson(plugin.gson)
                    // Each page's JSON gets its file URIs before being added, so the reply lists
                    // pages in input order.
                    plugin.pageFileStorage.insertPageUris(this, page.pageId, jsonObject)
                    jsonObjects.add(jsonObject)
                }
                val jsonResult = JsonObject().apply {
                    add("pages", jsonObjects)
                }
                // Flutter requires Result calls on the platform main thread, hence the switch to
                // Dispatchers.Main.
                withContext(Dispatchers.Main) {
                    result.success(jsonResult.toString())
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    result.error(e.javaClass.simpleName, e.message, null)
                }
            }
        }
    }

    class RotatePage(private val call: MethodCall, private val plugin: PageProcessorPlugin, private val result: MethodChannel.Result) {

        suspend fun CoroutineScope.invoke() {
            try {
                // A missing page falls back to an empty map and a missing count to one rotation.
                val rawPage = call.argument<HashMap<String, Any?>>("page") ?: HashMap()
                val rotationsCount = call.argument<Int?>("rotationsCount") ?: 1
                val page = rawPage.toPage(plugin.gson)
                val processed = plugin.pageProcessor.rotate(page, rotationsCount)
                val jsonResult = processed.toJson(plugin.gson) as JsonObject
                plugin.pageFileStorage.insertPageUris(this, processed.pageId, jsonResult)
                withContext(Dispatchers.Main) {
                    result.success(jsonResult.toString())
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    result.error(e.javaClass.simpleName, e.message, null)
                }
            }
        }
    }
}
