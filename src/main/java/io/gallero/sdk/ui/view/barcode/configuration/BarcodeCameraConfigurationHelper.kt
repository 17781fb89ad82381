/*
 * Holds the barcode screen's JSON and native configurations and copies each non-null value onto
 * the camera view, its bindings and its view model, converting JSON types with toSdk.
 * setConfiguration must come before applyConfiguration; until then both configurations are null
 * and applying changes nothing.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.util.TypedValue
import androidx.core.content.ContextCompat
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import kotlin.math.roundToInt

/**
 * Keeps the barcode screen's configuration and applies each set value to the camera view and its
 * view model; without a configuration the screen keeps its defaults. Native values are applied
 * after the JSON ones, so where both set the same thing the native value wins.
 */
class BarcodeCameraConfigurationHelper {
    /**
     * Stays null until setConfiguration is called; while it is null the JSON block of
     * applyConfiguration is skipped.
     */
    private var config: BarcodeScannerJsonConfiguration? = null
    /**
     * Can stay null even after setConfiguration, because the native part is optional.
     */
    private var nativeConfig: BarcodeScannerNativeConfiguration? = null

    /** Whether a scanned barcode is confirmed with a beep. */
    var playSuccessBeep = true
        /**
         * Written only from successBeepEnabled during applyConfiguration, so it reads true until
         * then.
         */
        private set

    /**
     * Only stores the two configurations, and a later call replaces both; nothing reaches the view
     * until applyConfiguration.
     */
    fun setConfiguration(config: BarcodeScannerJsonConfiguration, nativeConfig: BarcodeScannerNativeConfiguration?) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Each call sets only the values that are present, so anything left unset keeps whatever the
     * view or view model already held.
     */
    fun applyConfiguration(view: BarcodeCameraView, viewModel: BarcodeCameraViewModel) {
        val binding = view.cameraBinding
        val scannerView = binding.barcodeScannerView
        config?.run {
            acceptedDocumentFormats?.let { formats -> viewModel.extractedDocumentFormats = formats.map { it.toSdk() } }
            autoCancelTimeout?.let { viewModel.autoCancelTimeout = it }
            barcodeFormats?.let { formats -> viewModel.barcodeFormatsFilter = formats.map { it.toSdk() } }
            cameraModule?.let { view.setCameraModule(it.toSdk()) }
            cameraOverlayColor?.let { scannerView.finderViewController.setOverlayColor(it.toSdk()) }
            cameraPreviewMode?.let { view.setCameraPreviewMode(it.toSdk()) }
            cameraZoomRange?.let { view.setCameraZoomRange(it.toSdk()) }
            cancelButtonTitle?.let { binding.cancelView.text = it }
            // The delay is in seconds and becomes milliseconds: 0.5 gives 500, and toLong
            // truncates, so 0.0015 gives 1.
            delayAfterScan?.let { viewModel.delayAfterScanMs = (it * 1000).toLong() }
            enableCameraButtonTitle?.let { view.permissionBinding.enableCameraBtn.text = it }
            enableCameraExplanationText?.let { view.permissionBinding.cameraPermissionDescription.text = it }
            engineMode?.let { viewModel.engineMode = it.toSdk() }
            finderAspectRatio?.let { scannerView.finderViewController.setRequiredAspectRatios(listOf(it.toSdk())) }
            finderLineColor?.let { scannerView.finderViewController.setStrokeColor(it.toSdk()) }
            finderLineWidth?.let {
                // The width is in dp and is turned into whole pixels: 2.0 dp at a density of 3
                // gives 6 px.
                scannerView.finderViewController.setStrokeWidth(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.toFloat(), view.resources.displayMetrics).roundToInt()
                )
            }
            finderTextHint?.let { view.descriptionBinding.finderDescription.text = it }
            finderTextHintColor?.let { view.descriptionBinding.finderDescription.setTextColor(it.toSdk()) }
            flashEnabled?.let { viewModel.isFlashEnabled = it }
            gs1HandlingMode?.let { viewModel.gs1HandlingMode = it.toSdk() }
            initialScanningDelay?.let { viewModel.initialScanDelayMs = (it * 1000).toLong() }
            lowPowerMode?.let { viewModel.lowPowerMode = it }
            maximumTextLength?.let { viewModel.maximumTextLength = it }
            minFocusDistanceLock?.let { view.lockMinFocusDistance(it) }
            minimum1DBarcodesQuietZone?.let { viewModel.minimum1DQuietZoneSize = it }
            minimumTextLength?.let { viewModel.minimumTextLength = it }
            // The JSON holds a single algorithm, so it becomes a one-item list; a native list set
            // below replaces it.
            msiPlesseyChecksumAlgorithm?.let { viewModel.msiPlesseyChecksumAlgorithms = listOf(it.toSdk()) }
            orientationLockMode?.toSdk()?.let { view.setCameraOrientationMode(it) }
            overlayConfiguration?.toSdk()?.let { overlay ->
                view.setSelectionOverlayEnabled(overlay.overlayEnabled)
                // Both the view and the view model get the flag, so drawing the overlay and
                // handling selections stay in step.
                viewModel.setSelectionOverlayEnabled(overlay.overlayEnabled)
                viewModel.automaticSelectionEnabled = overlay.automaticSelectionEnabled
                // With the overlay the user picks the barcode, so the first one found does not end the scan.
                viewModel.autoStopOnSuccess = !overlay.overlayEnabled
                view.setSelectionOverlayTextFormat(overlay.textFormat)
                view.setSelectionOverlayPolygonColor(overlay.polygonColor)
                view.setSelectionOverlayTextColor(overlay.textColor)
                view.setSelectionOverlayTextContainerColor(overlay.textContainerColor)
                // The highlighted colours are set only when given; otherwise the view keeps its
                // own.
                overlay.highlightedPolygonColor?.let { view.setSelectionOverlayHighlightedPolygonColor(it) }
                overlay.highlightedTextColor?.let { view.setSelectionOverlayHighlightedTextColor(it) }
                overlay.highlightedTextContainerColor?.let { view.setSelectionOverlayHighlightedTextContainerColor(it) }
            }
            stripCheckDigits?.let { viewModel.stripCheckDigits = it }
            successBeepEnabled?.let { playSuccessBeep = it }
            topBarBackgroundColor?.let {
                binding.cameraTopToolbar.setBackgroundColor(it.toSdk())
                view.permissionBinding.cameraPermissionView.setBackgroundColor(it.toSdk())
            }
            // Runs if either colour is set, and the missing one falls back to the SDK's colour
            // resource. ColorStateList picks the first state that matches, so pressed or checked
            // gives the active colour and unchecked gives the inactive one; a pressed, unchecked
            // button shows the active colour.
            if (topBarButtonsColor != null || flashButtonInactiveColor != null) {
                val active = topBarButtonsColor?.toSdk() ?: ContextCompat.getColor(view.context, R.color.gallero_sdk_colorAccent)
                val inactive = flashButtonInactiveColor?.toSdk()
                    ?: ContextCompat.getColor(view.context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                val colors = android.content.res.ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                    intArrayOf(active, active, inactive)
                )
                binding.flashIcon.setColorFilter(colors)
                binding.cancelView.setColorFilter(colors, active)
            }
            touchToFocusEnabled?.let { scannerView.cameraConfiguration.setAutoFocusOnTouch(it) }
            useButtonsAllCaps?.let {
                binding.cancelView.isAllCaps = it
                view.permissionBinding.enableCameraBtn.isAllCaps = it
            }
            viewFinderEnabled?.let { scannerView.finderViewController.setFinderEnabled(it) }
        }
        nativeConfig?.run {
            // Replaces the one-item list set from the JSON algorithm, because this block runs
            // second.
            msiPlesseyChecksumAlgorithms?.let { viewModel.msiPlesseyChecksumAlgorithms = it }
            // Made by reflection through the constructor without parameters; a class without one
            // throws here. Each call to applyConfiguration creates a new instance.
            barcodeFilter?.let { viewModel.barcodeFilter.value = it.getDeclaredConstructor().newInstance() }
            cameraZoomRatio?.let { view.setCameraZoomRatio(it) }
            cancelButtonIcon?.let { binding.cancelView.setImageDrawableResource(it) }
            delayAfterFocusCompleteMs?.let { scannerView.cameraConfiguration.delayAfterFocusCompleteMs = it }
        }
    }
}
