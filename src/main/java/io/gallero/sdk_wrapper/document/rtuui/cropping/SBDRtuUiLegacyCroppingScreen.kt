/*
 * Wraps the legacy cropping screen, which edits one page given to it as JSON. The page is read
 * with the shared Gson instance, the screen configuration is built from that page and the wrapper
 * JSON, and the legacy ResultContract is registered with the base class. A returned page is sent
 * back, wrapped in SBDRtuUiLegacyCroppingScreenResult and converted with Gson; otherwise a failure
 * or cancel is reported.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUiRequestCodes
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyCroppingScreen(
    legacyPageAsJSON: JSONObject,
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
): SBRtuUiBase<CroppingConfiguration, CroppingActivity.Result>(
    wrapperConfiguration,
    resultDelegate,
    CroppingActivity.ResultContract(),
    SBDRtuUiRequestCodes.LEGACY_CROPPING_SCREEN,
    "Cropping"
) {
    /**
     * Must be declared before configuration, because Kotlin runs property initializers in order
     * and configuration reads page.
     */
    val page: Page = SBWrapper.gson.fromJson(legacyPageAsJSON.toString(), Page::class.java)

    override val configuration = CroppingConfiguration.fromJson(page, wrapperConfiguration.toString())

    init {
        setUp()
    }

    fun setUp() {}

    override fun handleResult(activityResult: CroppingActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let { page ->
                val json = SBWrapper.gson.toJSONObject(SBDRtuUiLegacyCroppingScreenResult(page))
                SBResultDelegate.sendResultWithStatusOnMainThread(resultDelegate, json)
            } ?: run {
                handleFailureResult()
            }
        } else {
            // All non-OK outcomes become cancels; unlike the newer cropping screen, no error
            // message is checked.
            sendCanceledResult(activityResult.resultCode)
        }
    }
}
