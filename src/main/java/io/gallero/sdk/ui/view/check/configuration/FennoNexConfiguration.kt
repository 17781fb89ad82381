/*
 * Builds the check screen's configuration from the CheckScreen.json asset and lets callers adjust
 * it before launch. Both the no-argument constructor and fromJson read the asset through Gson into
 * an untyped map, serialize it again and parse that into a FennoNexJsonConfiguration; fromJson
 * first merges the caller's JSON into the map. Each setter converts its value, such as a color
 * Int, an enum or an aspect ratio, into its JSON form and writes it into params.
 * FennoNexActivity.newIntent later puts params into the launch intent together with nativeParams.
 */
package io.gallero.sdk.ui.view.check.configuration

import android.content.Context

import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented

import camera.CameraModule
import camera.CameraPreviewMode

import config.JsonConfigHelper

import io.gallero.sdk.check.entity.RootDocumentType
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.check.configuration.json.toJson
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexNativeConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.JsonCheckUserGuidanceStrings
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters

import appcontext.AppContextHolder

/**
 * The primary constructor is private, so instances come only from the no-argument constructor or
 * fromJson. Neither of them passes nativeParams, so it keeps its default instance.
 */
@Instrumented
class FennoNexConfiguration private constructor(val params: FennoNexJsonConfiguration,
                                val nativeParams: FennoNexNativeConfiguration = FennoNexNativeConfiguration()){


    /**
     * The asset is read as text inside use, so the reader is closed after parsing. Because of the
     * map step, the typed object is built from Gson's own serialization of the asset rather than
     * from the raw file text.
     */
    constructor() : this(kotlin.run {
        val context: Context? = AppContextHolder.currentContext()
        val gson = GsonHelper.prepareGson()
        context.getJsonReader(assetFileJson).use {
            val daoListType = object : TypeToken<MutableMap<String?, Any?>?>() {}.type
            val defaultJsonConfiguration: MutableMap<String?, Any?> = gson.fromJson(it.readText(), daoListType)
            gson.fromJson(gson.toJson(defaultJsonConfiguration), FennoNexJsonConfiguration::class.java)
        }
    })

    /**
     * Each standard is converted in list order, and an empty list is passed on as an empty list.
     */
    fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        params.setAcceptedCheckStandards(acceptedCheckStandards.map{it.toJson()})
    }

    fun setCameraModule(cameraModule: CameraModule) {
        params.setCameraModule(cameraModule.toJson())
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.setCameraOverlayColor(cameraOverlayColor.toJsonColor())
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.setCameraPreviewMode(cameraPreviewMode.toJson())
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.setCancelButtonTitle(cancelButtonTitle)
    }

    fun setCaptureHighResolutionImage(captureHighResolutionImage: Boolean) {
        params.setCaptureHighResolutionImage(captureHighResolutionImage)
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.setEnableCameraButtonTitle(enableCameraButtonTitle)
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.setEnableCameraExplanationText(enableCameraExplanationText)
    }

    /**
     * The aspect ratio is written in its toJsonV1 form, while the enum setters use toJson.
     */
    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        params.setFinderAspectRatio(finderAspectRatio.toJsonV1())
    }

    fun setFinderLineColor(finderLineColor: Int) {
        params.setFinderLineColor(finderLineColor.toJsonColor())
    }

    /**
     * Example: density 2.0 gives a factor of 2, so 4 px becomes 2.0 before c_2.d is applied.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // pixels to density-independent units; null when no context is available
        params.setFinderLineWidth(
            AppContextHolder.currentContext()
                ?.let { JsonConfigHelper.scale(finderLineWidth / it.resources.displayMetrics.density).toDouble() }

        )
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        params.setFlashEnabled(flashEnabled)
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.setOrientationLockMode(cameraOrientationMode.toJson())
    }

    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        params.setTopBarBackgroundColor(topBarBackgroundColor.toJsonColor())
    }

    /**
     * Only the active color of the top bar buttons is set here; the inactive color has its own
     * setter below.
     */
    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        params.setTopBarButtonsActiveColor(topBarButtonsColor.toJsonColor())
    }

    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        params.setTopBarButtonsInactiveColor(topBarButtonsInactiveColor.toJsonColor())
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.setTouchToFocusEnabled(enabled)
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.setUseButtonsAllCaps(allCaps)
    }

    fun setUserGuidanceBackgroundColor(userGuidanceBackgroundColor: Int) {
        params.setUserGuidanceBackgroundColor(userGuidanceBackgroundColor.toJsonColor())
    }

    /**
     * Every call replaces the guidance strings with one new object. Omitted arguments go in as
     * null and shouldDisplayIssue is always null, so calling with only scanning = "Hold still"
     * also passes null for startScanning, capturing and processing.
     */
    fun setUserGuidanceStrings(
        startScanning: String? = null,
        scanning: String? = null,
        capturing: String? = null,
        processing: String? = null){
            params.setUserGuidanceStringValues(
                JsonCheckUserGuidanceStrings(
                        startScanning = startScanning,
                        scanning = scanning, shouldDisplayIssue = null,
                        processing = processing,
                        capturing = capturing))
        }

    fun setUserGuidanceTextColor(userGuidanceTextColor: Int) {
        params.setUserGuidanceTextColor(userGuidanceTextColor.toJsonColor())
    }

    companion object {

        /**
         * Both construction paths read this asset, so every instance starts from the same
         * defaults.
         */
        private const val assetFileJson = "CheckScreen.json"

        /**
         * input must be a JSON object, since it is parsed as a map of keys to values. The
         * configuration returned keeps the default nativeParams.
         */
        fun fromJson(input: String): FennoNexConfiguration {
            val context: Context? = AppContextHolder.currentContext()
            val gson = GsonHelper.prepareGson()
            val configuration = context.getJsonReader(assetFileJson).use {
                val daoListType = object : TypeToken<MutableMap<String?, Any?>?>() {}.type
                val mapFormAsset: MutableMap<String?, Any?> = gson.fromJson(it.readText(), daoListType)

                val daoListType2Parsed = object : TypeToken<Map<String?, Any?>?>() {}.type
                val keyValuesToModify: Map<String?, Any?> = gson.fromJson(input, daoListType2Parsed)

                // apply the given values on top of the asset defaults
                keyValuesToModify.updateParameters(mapFormAsset)
                // After the merge, the map is serialized again and parsed into the typed
                // configuration, the same final step the no-argument constructor uses.
                val jsonElementToLaunch = gson.toJson(mapFormAsset)
                gson.fromJson(jsonElementToLaunch, FennoNexJsonConfiguration::class.java)
            }
            return FennoNexConfiguration(configuration)
        }
    }
}
