package io.gallero.sdk.ui.view.edit.configuration


import androidx.annotation.ColorInt

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import config.JsonConfigHelper

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.toJson
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

import appcontext.AppContextHolder

/**
 * Setters write into params in place, so changes apply to this configuration. nativeParams
 * defaults to a fresh native configuration bound to the same page.
 */
class CroppingConfiguration private constructor(
    val page: Page,
    val params: CroppingJsonConfiguration,
    val nativeParams: CroppingNativeConfiguration = CroppingNativeConfiguration().apply { setPage(page) }
) {
    // Loads the default parameters from the bundled asset json
    constructor(page: Page) : this(
        page,
        GsonHelper.prepareGson().let { gson ->
            getJsonReader(AppContextHolder.instance.getContext(), assetFileJson).use { reader ->
                val defaultMap: Map<String, Any> = gson.fromJson(reader.readText(), object : TypeToken<Map<String, Any>>() {}.type)
                // The asset is read as a generic map and then turned into the typed class through
                // a JSON round trip. fromJson decodes the same way, just without overrides.
                gson.fromJson(gson.toJson(defaultMap), CroppingJsonConfiguration::class.java)
            }
        }
    )

    /**  Sets Accessibility Configuration  **/
    fun setAccessibilityConfiguration(accessibilityConfiguration: CroppingAccessibilityConfiguration) {
        params.setAccessibilityConfiguration(accessibilityConfiguration.toJson())
    }

    /**  The color of polygon's corner circles.  **/
    fun setAnchorPointColor(@ColorInt color: Int) {
        params.setAnchorPointsColor(color.toJsonColor())
    }

    /**  The color of outside polygon's area.  **/
    fun setBackgroundColor(@ColorInt color: Int) {
        params.setBackgroundColor(color.toJsonColor())
    }

    /**  The color of the bottom bar's background.  **/
    fun setBottomBarBackgroundColor(@ColorInt color: Int) {
        params.setBottomBarBackgroundColor(color.toJsonColor())
    }

    /**  The color of bottom bar's buttons.  **/
    fun setBottomBarButtonsColor(@ColorInt color: Int) {
        params.setBottomBarButtonsColor(color.toJsonColor())
    }

    /**  The title of the cancel button.  **/
    fun setCancelButtonTitle(text: String) {
        params.setCancelButtonTitle(text)
    }

    /**  The title of the detect button.  **/
    fun setDetectButtonTitle(text: String) {
        params.setDetectButtonTitle(text)
    }

    /**  Checks if the detect and reset button should be hidden or not.  **/
    fun setDetectResetButtonHidden(detectResetButtonHidden: Boolean) {
        params.setDetectResetButtonHidden(detectResetButtonHidden)
    }

    /**  The title of the done button.  **/
    fun setDoneButtonTitle(text: String) {
        params.setDoneButtonTitle(text)
    }

    /**  The hint-title of the screen.  **/
    fun setHintTitle(text: String) {
        params.setHintTitle(text)
    }

    /**  The color of screen's hint-title.  **/
    fun setHintTitleColor(@ColorInt color: Int) {
        params.setHintTitleColor(color.toJsonColor())
    }

    /**  The orientation lock mode for the cropping screen.  **/
    fun setOrientationLockMode(orientationMode: OrientationMode) {
        params.setOrientationLockMode(orientationMode.toJson())
    }

    /**  The color of detected polygon border.  **/
    fun setPolygonColor(@ColorInt color: Int) {
        params.setPolygonColor(color.toJsonColor())
    }

    /**  The color of application of the magnetic polygon with initial detection.  **/
    fun setPolygonColorMagnetic(@ColorInt color: Int) {
        params.setPolygonColorMagnetic(color.toJsonColor())
    }

    /**  The width of detected polygon's border.  **/
    fun setPolygonLineWidth(width: Int) {
        // The pixel width is divided by the display density before toDp. For example, 6 px at density 2.0 gives
        // 6 / 2.0 = 3.0. With no context, null is passed on.
        params.setPolygonLineWidth(
                AppContextHolder.instance.getContext()?.let { context ->
                    JsonConfigHelper.toDp(width.div(context.resources.displayMetrics.density).toDouble())
                }
        )
    }

    /**  The title of the reset button.  **/
    fun setResetButtonTitle(text: String) {
        params.setResetButtonTitle(text)
    }

    /**  Checks if the rotate button should be hidden or not.  **/
    fun setRotateButtonHidden(rotateButtonHidden: Boolean) {
        params.setRotateButtonHidden(rotateButtonHidden)
    }

    /**  The title of the rotate button.  **/
    fun setRotateButtonTitle(text: String) {
        params.setRotateButtonTitle(text)
    }

    /**  Checks if the top and bottom bar buttons should be swapped or not.  **/
    fun setSwapTopBottomButtons(swap: Boolean) {
        params.setSwapTopBottomButtons(swap)
    }

    /**  The color of the top bar's background.  **/
    fun setTopBarBackgroundColor(@ColorInt color: Int) {
        params.setTopBarBackgroundColor(color.toJsonColor())
    }

    /**  The color of top bar's buttons.  **/
    fun setTopBarButtonsColor(@ColorInt color: Int) {
        // Only the active color of the top-bar buttons is set by this.
        params.setTopBarButtonsActiveColor(color.toJsonColor())
    }

    /**  Should all caps be used on the cropping screen.  **/
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.setUseButtonsAllCaps(allCaps)
    }

    companion object {
        /**
         * Both constructor paths read their defaults from this asset.
         */
        private const val assetFileJson = "CroppingScreen.json"

        /**
         * Loads configuration from json string
         *
         * @param input - is a config in the json format.
         * @param page - a page to be cropped.
         *
         * @return [CroppingConfiguration]
         */
        fun fromJson(page: Page, input: String): CroppingConfiguration {
            val gson: Gson = GsonHelper.prepareGson()
            // Every call reads the defaults afresh from the asset, so earlier calls leave no state
            // behind.
            val mapModel: Map<String, Any> = getJsonReader(AppContextHolder.instance.getContext(), assetFileJson).use { reader ->
                val defaultMap: MutableMap<String, Any> = gson.fromJson(reader.readText(), object : TypeToken<Map<String, Any>>() {}.type)

                // The caller's keys are merged over the defaults. Only defaultMap is returned, so
                // updateParameters must write into its second argument. Keys the input leaves out
                // keep their asset values.
                updateParameters(gson.fromJson(input, object : TypeToken<Map<String, Any>>() {}.type), defaultMap)
                return@use defaultMap
            }

            // The merged map is untyped, so it is serialized again and decoded into
            // CroppingJsonConfiguration.
            val jsonResult = gson.toJson(mapModel)

            // This leaves nativeParams at its default, built from the given page.
            return CroppingConfiguration(page, gson.fromJson<CroppingJsonConfiguration>(jsonResult, CroppingJsonConfiguration::class.java))
        }
    }
}
