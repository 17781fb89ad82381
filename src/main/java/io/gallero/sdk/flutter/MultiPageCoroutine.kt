/*
 * Turns an already received activity result into a Flutter reply listing pages under "pages" as a
 * JSON string. A null saved result is answered as not implemented, and a non-OK result code goes
 * to the plugin's cancel handling. Each page is converted to JSON and passed with the caller's
 * scope to the page storage helper before joining the array, so the pages keep the order of the
 * returned extra.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.insertPageUris
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MultiPageCoroutine(
    private val savedResult: ActivityResult?,
    private val plugin: GalleroSdkUiPlugin,
    private val result: MethodChannel.Result
) {
    suspend fun runCoroutine(launch: CoroutineScope) {
        val activityResult = savedResult ?: run {
            withContext(Dispatchers.Main){
                NotImplementedPagesCoroutine(result).runCoroutine()
            }
            return
        }
        if (activityResult.resultCode != Activity.RESULT_OK) {
            plugin.dispatchCanceled(result)
            return
        }

        val resultJson = JsonObject()
        val jsonArray = JsonArray()

        // Each element of the rtuResult array is cast to Page, and a missing array is treated as
        // an empty result.
        val pages = activityResult.data?.getParcelableArrayExtra("rtuResult")
            ?.map { p -> p as Page } ?: run {
            plugin.returnEmptyResult(result)
            return
        }

        val pageJsons: List<JsonObject> = pages.map { page ->
            val pageJson = page.toJson(GalleroSdkUiPlugin.gson)
            val storage = plugin.galleroSDK.value.pageFileStorage
            storage.insertPageUris(launch, page.pageId, pageJson)
            pageJson
        }

        for (pageJson in pageJsons) {
            jsonArray.add(pageJson)
        }

        resultJson.add("pages", jsonArray)
        withContext(Dispatchers.Main) {
            SuccessPagesCoroutine(result, resultJson).runCoroutine()
        }
    }
}
