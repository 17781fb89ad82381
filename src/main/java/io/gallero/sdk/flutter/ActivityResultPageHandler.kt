/*
 * Converts a finished activity's result into one reply on a Flutter method channel, run as a
 * coroutine body because the class is a suspending function of a CoroutineScope. Each returned
 * Page is serialized with the plugin's shared Gson and passed with its pageId to insertPageUris
 * before the list is sent back. Calls on result made here switch to the main dispatcher.
 */
package io.gallero.sdk.flutter

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.insertPageUris
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ActivityResultPageHandler(
        val activityResult: ActivityResult?,
        val plugin: GalleroSdkUiPlugin,
        val result: MethodChannel.Result
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        ActivityResultPageHandler(activityResult, plugin, result).invoke1(p1)
    }

    private suspend fun invoke1(p1: CoroutineScope) {
        if (activityResult == null) {
            withContext(Dispatchers.Main) {
                result.notImplemented()
            }
            return
        }
        // -1 is Activity.RESULT_OK
        if (activityResult.resultCode != -1) {
            plugin.dispatchCanceled(result)
            return
        }
        val rootJson = JsonObject()
        val jsonPages = JsonArray()
        val results = activityResult.data?.getParcelableArrayExtra("rtuResult")
        if (results == null) {
            plugin.returnEmptyResult(result)
            return
        }
        // Every array element must be a Page, otherwise this cast throws ClassCastException.
        val pages: ArrayList<Page> = results.map {
            it as Page
        }.toCollection(ArrayList())

        val dict = pages.map {
            val data = it.toJson(GalleroSdkUiPlugin.gson)
            plugin.galleroSDK.value.pageFileStorage.insertPageUris(p1, it.pageId, data)
            data
        }.toCollection(ArrayList())
        dict.forEach { jsonPages.add(it) }
        rootJson.add("pages", jsonPages)
        withContext(Dispatchers.Main) {
            // The reply is a string shaped like {"pages":[...]}, with one entry per page in the
            // order the activity returned them.
            result.success(rootJson.toString())
        }
    }

}
