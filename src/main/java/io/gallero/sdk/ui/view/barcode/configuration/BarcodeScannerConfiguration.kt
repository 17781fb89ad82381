/*
 * Holds the settings for a barcode scanning screen in two objects: params, a typed object that
 * Gson fills from JSON, and nativeParams, which keeps values that are not stored in params. An
 * instance starts from the bundled BarcodeScreen.json asset, either alone through the no-argument
 * constructor or combined with a caller's JSON string through fromJson; the primary constructor is
 * private. Each setter converts its argument, mostly through toJson, toJsonV1 or toJsonColor, and
 * writes it in place into one of the two objects. A later call that writes the same field
 * overwrites the earlier value.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import androidx.annotation.ColorInt
import appcontext.AppContextHolder
import camera.CameraModule
import camera.CameraPreviewMode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import config.JsonConfigHelper

/**
 * Both objects are read-only references, but the setters change their properties, so anyone
 * reading params or nativeParams sees every setter applied before the read.
 */
class BarcodeScannerConfiguration private constructor(
        val params: BarcodeScannerJsonConfiguration,
        val nativeParams: BarcodeScannerNativeConfiguration = BarcodeScannerNativeConfiguration()
) {
    companion object {
        /**
         * Asset name read by both ways of creating an instance; neither path receives a Context,
         * so both use AppContextHolder.
         */
        private const val ASSET_FILE_JSON = "BarcodeScreen.json"

        fun fromJson(input: String): BarcodeScannerConfiguration {
            val gson: Gson = GsonHelper.prepareGson()
            // The defaults and the caller's string are both parsed as untyped maps, and
            // updateParameters runs with the defaults map as its argument. The use block returns
            // that same defaults map, so the reader is closed before the typed conversion below.
            val paramsMap = getJsonReader(AppContextHolder.getContext(), ASSET_FILE_JSON).use {
                val defaultParams = gson.fromJson<MutableMap<String, Any>>(
                        it.readText(), object : TypeToken<Map<String, Any>>() {}.type)

                val configParams = gson.fromJson<Map<String, Any>>(input, object : TypeToken<Map<String, Any>>() {}.type)
                configParams.updateParameters(defaultParams)

                return@use defaultParams

            }
            // The combined map is turned back into a JSON string and parsed again as
            // BarcodeScannerJsonConfiguration, because the combining works on untyped maps while
            // the screen reads the typed object; nativeParams keeps its default here.
            val params = gson.fromJson(
                    gson.toJson(paramsMap),
                    BarcodeScannerJsonConfiguration::class.java
            )
            return BarcodeScannerConfiguration(params)
        }

    }

    /**
     * Builds params from the asset alone, with the same map-to-typed round trip as fromJson but
     * without the caller's input. kotlin.run is needed because the value has to be computed inside
     * the delegation call to the primary constructor.
     */
    constructor() : this(
            kotlin.run {
                val context = AppContextHolder.getContext()
                val gson: Gson = GsonHelper.prepareGson()
                val map = getJsonReader(context, ASSET_FILE_JSON).use {
                    gson.fromJson<Map<String, Any>>(it.readText(), TypeToken.getParameterized(Map::class.java, String::class.java, Any::class.java).type)
                }
                gson.fromJson(
                        gson.toJson(map),
                        BarcodeScannerJsonConfiguration::class.java
                )
            }
    )

    /**
     * Copies each value of the additional configuration into params, converting the GS1 mode with
     * toJsonV1. The MSI Plessey list goes whole into nativeParams, while params gets only its
     * first entry, or null when the list is empty.
     */
    fun setAdditionalScanningParameters(additionalConfiguration: BarcodeScannerAdditionalConfiguration) {
        params.minimumTextLength = additionalConfiguration.minimumTextLength
        params.maximumTextLength = additionalConfiguration.maximumTextLength
        params.minimum1DBarcodesQuietZone = additionalConfiguration.minimum1DQuietZoneSize
        params.gs1HandlingMode = additionalConfiguration.gs1HandlingMode.toJsonV1()

        nativeParams.msiPlesseyChecksumAlgorithms = additionalConfiguration.msiPlesseyChecksumAlgorithms.toList()
        params.msiPlesseyChecksumAlgorithm = additionalConfiguration.msiPlesseyChecksumAlgorithms.firstOrNull()?.toJsonV1()
        params.stripCheckDigits = additionalConfiguration.stripCheckDigits
        params.lowPowerMode = additionalConfiguration.lowPowerMode
    }

    /**
     * Kept in seconds as given, unlike the two delay setters below, which take milliseconds.
     */
    fun setAutoCancelTimeout(seconds: Int) {
        params.autoCancelTimeout = seconds
    }

    /**
     * Only the runtime class of the filter is kept, so any state held by the passed instance is
     * not stored here.
     */
    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        nativeParams.barcodeFilter = barcodeFilter.javaClass
    }

    /**
     * Replaces the whole format list instead of adding to it. Formats whose toJsonV1 gives null
     * are dropped: three formats with one that cannot be converted store two, and an empty input
     * stores an empty list.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: List<BarcodeFormat>) {
        val jsonBarcodeFormatList = mutableListOf<JsonBarcodeFormat>()
        barcodeFormat.forEach {
            it.toJsonV1()?.let {
                jsonBarcodeFormatList.add(it)
            }
        }
        params.barcodeFormats = jsonBarcodeFormatList
    }

    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    fun setCameraOverlayColor(@ColorInt cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    fun setCameraZoomRange(zoomRange: ZoomRange) {
        params.cameraZoomRange = zoomRange.toJson()
    }

    /**
     * The ratio goes to nativeParams, while the range from setCameraZoomRange goes to params.
     */
    fun setCameraZoomRatio(zoomFactor: Float) {
        nativeParams.cameraZoomRatio = zoomFactor
    }

    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    fun setConfirmationDialogConfiguration(configuration: BarcodeConfirmationDialogConfiguration) {
        params.confirmationDialogConfiguration = configuration.toJsonV1()
    }

    /**
     * Stays in milliseconds in nativeParams, whereas the delays stored in params are converted to
     * seconds.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long) {
        nativeParams.delayAfterFocusCompleteMs = delay
    }

    /**
     * Converts milliseconds to seconds as a Double: 1500 becomes 1.5 and 250 becomes 0.25.
     */
    fun setDelayAfterScanMs(milliseconds: Long) {
        params.delayAfterScan = milliseconds.toDouble() / 1000
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    fun setEngineMode(engineMode: BarcodeScannerEngineMode) {
        params.engineMode = engineMode.toJsonV1()
    }

    /**
     * Same replace-and-drop rule as setBarcodeFormatsFilter, here for accepted document formats.
     */
    fun setExtractedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) {
        val jsonBarcodeDocumentFormatList = mutableListOf<JsonBarcodeDocumentFormat>()
        documentFormats.forEach {
            it.toJsonV1()?.let {
                jsonBarcodeDocumentFormatList.add(it)
            }
        }
        params.acceptedDocumentFormats = jsonBarcodeDocumentFormatList
    }

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        params.finderAspectRatio = finderAspectRatio.toJsonV1()
    }

    fun setFinderLineColor(@ColorInt finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    /**
     * When there is no context, the field is written as null, which clears any width set by an
     * earlier call.
     */
    fun setFinderLineWidth(finderLineWidth: Int) {
        // The width is given in pixels and stored relative to the default density (160 dpi);
        // without a context no width is set.
        val density = AppContextHolder.getContext()?.let {
            it.resources.displayMetrics.density
        }
        // Example: density 2.0 (320 dpi) gives a width of 6 px stored as 3.0 before rounding. The
        // factor is the display density, not the horizontal physical dpi.
        params.finderLineWidth = density?.let { finderLineWidth / it }?.let { JsonConfigHelper.roundValue(it) }
    }

    fun setFinderTextHint(finderTextHint: String) {
        params.finderTextHint = finderTextHint
    }

    fun setFinderTextHintColor(@ColorInt finderTextHintColor: Int) {
        params.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    /**
     * Same millisecond-to-second conversion as setDelayAfterScanMs, so 2000 is stored as 2.0.
     */
    fun setInitialScanDelayMs(milliseconds: Long) {
        params.initialScanningDelay = milliseconds.toDouble() / 1000
    }

    fun setMinFocusDistanceLock(lock: Boolean) {
        params.minFocusDistanceLock = lock
    }

    /**
     * Replaces the orientation lock with the converted mode; the default comes from the asset.
     */
    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration) {
        params.overlayConfiguration = configuration.toJsonV1()
    }

    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        params.successBeepEnabled = successBeepEnabled
    }

    fun setTopBarBackgroundColor(@ColorInt topBarBackgroundColor: Int) {
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    fun setTopBarButtonsColor(@ColorInt topBarButtonsColor: Int) {
        params.topBarButtonsColor = topBarButtonsColor.toJsonColor()
    }

    /**
     * The value is written to params.flashButtonInactiveColor; no field named after the top bar
     * buttons' inactive state is set.
     */
    fun setTopBarButtonsInactiveColor(@ColorInt topBarButtonsInactiveColor: Int) {
        params.flashButtonInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }

    /**
     * The value is stored as given; params holds a single flag that covers all buttons.
     */
    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    fun setViewFinderEnabled(viewFinderEnabled: Boolean) {
        params.viewFinderEnabled = viewFinderEnabled
    }
}
