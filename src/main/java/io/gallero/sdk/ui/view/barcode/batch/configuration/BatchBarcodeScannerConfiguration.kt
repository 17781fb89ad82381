/*
 * Holds the settings for a batch barcode scanning screen in two objects: a JSON-shaped parameter
 * set and a native set for values that stay as Kotlin objects. Both creation paths read the
 * bundled asset as a generic map and then turn it into the typed parameter class by serializing
 * the map again and parsing that text. fromJson merges caller JSON into the asset values before
 * that step. The setters then change one field at a time, turning enums, colours, ranges and units
 * into their JSON forms. Setters change fields in place, so later calls replace earlier values.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import appcontext.AppContextHolder
import camera.CameraModule
import camera.CameraPreviewMode
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toJson
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerAdditionalConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toJsonV1
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.util.getJsonReader
import io.gallero.sdk.util.updateParameters
import kotlin.math.roundToInt

/**
 * The primary constructor is private, so instances come only from the no-arg constructor or
 * fromJson; both leave nativeParams at its default, which only the setters below change.
 */
class BatchBarcodeScannerConfiguration private constructor(
    val params: BatchBarcodeScannerJsonConfiguration,
    val nativeParams: BatchBarcodeScannerNativeConfiguration = BatchBarcodeScannerNativeConfiguration()
) {
    // Loads the default parameters from the bundled JSON asset
    constructor() : this(kotlin.run {
        // This context is dereferenced at once with no null check, while the finder line width
        // setter checks it for null.
        val context = AppContextHolder.getContext()
        val gson = GsonHelper.prepareGson()
        context.getJsonReader(ASSET_FILE_JSON).use {
            // The asset is parsed first into a loose map and only then into the typed class, the
            // same two steps fromJson uses, so both paths give the same typing of values.
            val params: MutableMap<String, Any> =
                gson.fromJson(it.readText(), object : TypeToken<MutableMap<String, Any>>() {}.type)
            gson.fromJson(gson.toJson(params), BatchBarcodeScannerJsonConfiguration::class.java)
        }
    })

    companion object {
        // Both the no-arg constructor and fromJson read this one asset, so they start from the
        // same defaults.
        private const val ASSET_FILE_JSON = "BatchBarcodeScreen.json"

        // Merges the given JSON over the default parameters from the bundled asset
        fun fromJson(input: String): BatchBarcodeScannerConfiguration {
            val gson = GsonHelper.prepareGson()
            val context = AppContextHolder.getContext()
            val configuration = context.getJsonReader(ASSET_FILE_JSON).use {
                val params: MutableMap<String, Any> =
                    gson.fromJson(it.readText(), object : TypeToken<MutableMap<String, Any>>() {}.type)
                // The caller's JSON must parse as a JSON object, because it is read into a map; a
                // top-level array or plain value does not fit that type.
                val inputParams: MutableMap<String, Any> =
                    gson.fromJson(input, object : TypeToken<MutableMap<String, Any>>() {}.type)
                // Only params is converted after this call, so the merged values must end up in
                // that map, not in inputParams.
                inputParams.updateParameters(params)
                gson.fromJson(gson.toJson(params), BatchBarcodeScannerJsonConfiguration::class.java)
            }
            // Native settings such as the zoom ratio, icons and class references cannot come from
            // the JSON input; call the matching setters on the returned object to set them.
            return BatchBarcodeScannerConfiguration(configuration)
        }
    }

    fun setMinFocusDistanceLock(lock: Boolean) {
        params.minFocusDistanceLock = lock
    }

    fun setFormattedBarcodeDataMapper(dataMapper: FormattedBarcodeDataMapper) {
        // Only the runtime class of the mapper is kept, not the instance passed in, so any state
        // held in that instance is not carried over.
        nativeParams.formattedDataMapper = dataMapper::class.java
    }

    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        // As with the data mapper, only the filter's class is stored; the instance and any fields
        // set on it are dropped.
        nativeParams.barcodeFilter = barcodeFilter::class.java
    }

    fun setUseButtonsAllCaps(allCaps: Boolean) {
        params.useButtonsAllCaps = allCaps
    }

    fun setFinderAspectRatio(finderAspectRatio: AspectRatio) {
        params.finderAspectRatio = finderAspectRatio.toJsonV1()
    }

    fun setCancelButtonIcon(cancelButtonIcon: Int) {
        nativeParams.cancelButtonIcon = cancelButtonIcon
    }

    fun setCameraZoomRatio(zoomRatio: Float) {
        nativeParams.cameraZoomRatio = zoomRatio
    }

    fun setEngineMode(engineMode: BarcodeScannerEngineMode) {
        params.engineMode = engineMode.toJsonV1()
    }

    fun setAcceptedDocumentFormats(documentFormats: ArrayList<BarcodeDocumentFormat>) {
        // Formats whose JSON form comes back null are dropped with no error, so the stored list
        // can be shorter than the one passed in, or empty.
        params.acceptedDocumentFormats = documentFormats.mapNotNull {
            it.toJsonV1()
        }
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        params.orientationLockMode = cameraOrientationMode.toJson()
    }

    fun setTouchToFocusEnabled(enabled: Boolean) {
        params.touchToFocusEnabled = enabled
    }

    fun setInitialScanDelayMs(milliseconds: Long) {
        // The delay is stored in seconds as a fraction, so 1500 ms becomes 1.5 and 250 ms becomes
        // 0.25.
        params.initialScanningDelay = milliseconds.toDouble() / 1000
    }

    fun setAdditionalScanningParameters(additionalConfiguration: BarcodeScannerAdditionalConfiguration) {
        params.minimumTextLength = additionalConfiguration.minimumTextLength
        params.maximumTextLength = additionalConfiguration.maximumTextLength
        params.minimum1DBarcodesQuietZone = additionalConfiguration.minimum1DQuietZoneSize
        params.gs1HandlingMode =
            additionalConfiguration.gs1HandlingMode.toJsonV1()
        // The native side keeps every checksum algorithm, with duplicates collapsed by the set.
        nativeParams.msiPlesseyChecksumAlgorithms =
            additionalConfiguration.msiPlesseyChecksumAlgorithms.map { it }.toSet()
        // The JSON side holds only one algorithm: the first in the collection's iteration order.
        // An empty collection stores null here.
        params.msiPlesseyChecksumAlgorithm =
            additionalConfiguration.msiPlesseyChecksumAlgorithms.firstOrNull()
                ?.let { it.toJsonV1() }
        params.stripCheckDigits = additionalConfiguration.stripCheckDigits
        params.lowPowerMode = additionalConfiguration.lowPowerMode
        params.useIATA2OF5Checksum = additionalConfiguration.useIata2Of5Checksum
        params.useCode11Checksum = additionalConfiguration.useCode11Checksum
        params.australiaPostCustomerFormat =
            additionalConfiguration.australiaPostCustomerFormat.toJsonV1()
    }

    fun setNoBarcodesTitle(noBarcodesTitle: String) {
        params.noBarcodesTitle = noBarcodesTitle
    }

    fun setFetchingStateText(text: String) {
        params.fetchingStateText = text
    }

    fun setTopBarBackgroundColor(topBarBackgroundColor: Int) {
        // Colours are passed as packed integers and stored through toJsonColor, the same
        // conversion that every colour setter in this class uses.
        params.topBarBackgroundColor = topBarBackgroundColor.toJsonColor()
    }

    fun setTopBarButtonsColor(topBarButtonsColor: Int) {
        params.topBarButtonsColor = topBarButtonsColor.toJsonColor()
    }

    fun setTopBarButtonsInactiveColor(topBarButtonsInactiveColor: Int) {
        params.topBarButtonsInactiveColor = topBarButtonsInactiveColor.toJsonColor()
    }

    fun setBarcodesCountText(placeholder: String) {
        params.barcodesCountText = placeholder
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        params.cancelButtonTitle = cancelButtonTitle
    }

    fun setSubmitButtonTitle(submitButtonTitle: String) {
        params.submitButtonTitle = submitButtonTitle
    }

    fun setClearButtonTitle(clearButtonTitle: String) {
        params.clearButtonTitle = clearButtonTitle
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        params.flashEnabled = flashEnabled
    }

    fun setCameraModule(cameraModule: CameraModule) {
        params.cameraModule = cameraModule.toJson()
    }

    fun setViewFinderEnabled(viewFinderEnabled: Boolean) {
        params.viewFinderEnabled = viewFinderEnabled
    }

    fun setFinderTextHint(finderTextHint: String) {
        params.finderTextHint = finderTextHint
    }

    fun setFinderTextHintColor(finderTextHintColor: Int) {
        params.finderTextHintColor = finderTextHintColor.toJsonColor()
    }

    fun setCameraOverlayColor(cameraOverlayColor: Int) {
        params.cameraOverlayColor = cameraOverlayColor.toJsonColor()
    }

    fun setFinderLineColor(finderLineColor: Int) {
        params.finderLineColor = finderLineColor.toJsonColor()
    }

    // Converts the width from pixels to density-independent units
    fun setFinderLineWidth(finderLineWidth: Int) {
        // Pixels are divided by the display density. For example, a 6 px width at density 2.0 gives 6 / 2.0 =
        // 3.0. When no context is available, the width is set to null.
        params.finderLineWidth =
            AppContextHolder.getContext()?.let {
                (finderLineWidth / it.resources.displayMetrics.density).roundToInt().toDouble()
            }
    }

    fun setBarcodeFormatsFilter(barcodeFormat: List<BarcodeFormat>) {
        // Like the document formats, any format with no JSON form is dropped, so an input made
        // only of such formats gives an empty filter.
        params.barcodeFormats = barcodeFormat.mapNotNull { it.toJsonV1() }
    }

    fun setBarcodesCountTextColor(color: Int) {
        params.barcodesCountTextColor = color.toJsonColor()
    }

    fun setSuccessBeepEnabled(successBeepEnabled: Boolean) {
        params.successBeepEnabled = successBeepEnabled
    }

    fun setSuccessfulScanningInterval(scanningIntervalInMs: Long) {
        // This interval stays in milliseconds on the native side, unlike the initial delay, which
        // is turned into seconds.
        nativeParams.successfulScanningInterval = scanningIntervalInMs
    }

    fun setAutoCancelTimeout(seconds: Int) {
        // The timeout is stored in seconds as given, with no unit conversion or range check.
        params.autoCancelTimeout = seconds
    }

    fun setDetailsActionColor(color: Int) {
        params.detailsActionColor = color.toJsonColor()
    }

    fun setDetailsBackgroundColor(color: Int) {
        params.detailsBackgroundColor = color.toJsonColor()
    }

    fun setDetailsPrimaryColor(color: Int) {
        params.detailsPrimaryColor = color.toJsonColor()
    }

    fun setSelectionOverlayConfiguration(configuration: SelectionOverlayConfiguration) {
        // The overlay settings are turned into their JSON form at this call, so changing the
        // configuration object later does not update what is stored.
        params.overlayConfiguration = configuration.toJsonV1()
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        params.enableCameraExplanationText = enableCameraExplanationText
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        params.enableCameraButtonTitle = enableCameraButtonTitle
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        // The preview mode and the zoom range below are both stored in their JSON forms; the
        // separate zoom ratio stays on the native side as a plain float.
        params.cameraPreviewMode = cameraPreviewMode.toJson()
    }

    fun setCameraZoomRange(zoomRange: ZoomRange) {
        params.cameraZoomRange = zoomRange.toJson()
    }
}
