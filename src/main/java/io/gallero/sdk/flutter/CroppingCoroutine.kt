/*
 * Handles one cropping request from Flutter: it parses the call into a cropping configuration,
 * opens the cropping screen for it, waits for that screen's result and answers with a JSON string
 * holding the edited page under "page". Replies to the Result are sent on Dispatchers.Main. Every
 * early exit passes the Result to a reply path and then returns, so later steps never run for that
 * call.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.insertPageUris
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CroppingCoroutine(
    private val call: MethodCall,
    private val activity: Activity,
    private val result: MethodChannel.Result,
    private val plugin: GalleroSdkUiPlugin
) {
    suspend fun runCoroutine(launch: CoroutineScope) {
        // Any throwable while reading the configuration is reported as a parse error rather than
        // propagated.
        val configuration: CroppingConfiguration = try {
            readCroppingConfiguration(call, GalleroSdkUiPlugin.gson)
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                ParseErrorCoroutine(result, e).runCoroutine()
            }
            return
        }

        val cIntent = CroppingActivity.newIntent(activity, configuration)
        // A null launch result is answered as not implemented.
        val activityResult: ActivityResult = withContext(Dispatchers.Main) {
            LaunchCroppingCoroutine(plugin, activity, cIntent).runCoroutine()
        } ?: run {
            withContext(Dispatchers.Main){
                NotImplementedCoroutine(result).runCoroutine()
            }
            return
        }

        if (activityResult.resultCode != Activity.RESULT_OK) {
            plugin.dispatchCanceled(result)
            return
        }

        val json = JsonObject()
        // A missing rtuResult page extra is treated as an empty result.
        val page = activityResult.data?.getParcelableExtra<Page>("rtuResult") ?: run {
            plugin.returnEmptyResult(result)
            return
        }

        val pageJson = page.toJson(GalleroSdkUiPlugin.gson)
        val storage = plugin.galleroSDK.value.pageFileStorage
        storage.insertPageUris(launch, page.pageId, pageJson)
        json.add("page", pageJson)
        withContext(Dispatchers.Main) {
            SuccessJsonCoroutine(result, json).runCoroutine()
        }
    }
}
