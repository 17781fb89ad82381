/*
 * Applies a stored batch barcode scanner configuration to the barcode camera view, its view model,
 * the batch barcode list view and the list's view model. setConfiguration only stores a JSON
 * configuration and a native configuration, so applyConfigurationValue has to be called afterwards
 * to push them onto the views. applyConfigurationValue walks the JSON parameters first and the
 * native parameters second. Because of that order, native values override any JSON value written
 * earlier in the same call to the same target: barcode filter, cancel icon, zoom ratio, MSI
 * Plessey checksums and scanning interval. Besides the two configurations, the only state kept
 * here is the success beep flag exposed through isPlaySuccessBeep.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.ui.base.R
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerParameter
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.getIterator
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import kotlin.math.roundToInt

/**
 * Applies the JSON and native configuration values to the barcode camera view,
 * the batch barcode list and their view models.
 */
internal class BatchBarcodeCameraConfigurationHelper() {

    /**
     * Stays null until setConfiguration runs. While it is null, applyConfigurationValue gets an
     * empty parameter list and changes nothing from the JSON side.
     */
    private var config: BatchBarcodeScannerJsonConfiguration? = null
    private var nativeConfig: BatchBarcodeScannerNativeConfiguration? = null

    /**
     * Read-only view of playSuccessBeep. It reads true until a configuration containing
     * SuccessBeepEnabled has been applied.
     */
    val isPlaySuccessBeep: Boolean
        get() = playSuccessBeep

    /**
     * Only the SuccessBeepEnabled branch writes this. setConfiguration does not reset it, so a
     * value from an earlier apply survives a new configuration that lacks that parameter.
     */
    private var playSuccessBeep = true

    /**
     * Each branch that dereferences a config field with !! assumes getIterator only yields
     * parameters whose field is set. A yielded parameter with a null field throws
     * NullPointerException partway through, leaving the earlier parameters already applied.
     */
    fun applyConfigurationValue(
        barcodeCameraView: BarcodeCameraView,
        barcodeCameraViewModel: BarcodeCameraViewModel,
        batchBarcodeListViewModel: BatchBarcodeListViewModel,
        batchBarcodeListView: BatchBarcodeListView,
        context: Context,
    ) {
        // The camera binding is captured once and reused for the cancel view, flash icon and top
        // toolbar.
        val binding = barcodeCameraView.cameraBinding

        // A null configuration on either side becomes an empty list, so that loop is skipped
        // entirely.
        val parameters = config?.getIterator() ?: emptyList()
        val nativeParameters = nativeConfig?.getIterator() ?: emptyList()

        // Parameters are handled in the iterator's order. That order decides the outcome whenever
        // two parameters write the same setter.
        for (param in parameters) {
            when (param) {
                // Every JSON format is converted with toSdk, and the whole list replaces the view
                // model's extractedDocumentFormats.
                BatchBarcodeScannerParameter.AcceptedDocumentFormats -> {
                    barcodeCameraViewModel.extractedDocumentFormats = config?.acceptedDocumentFormats!!
                        .map { it.toSdk() }
                }

                BatchBarcodeScannerParameter.BarcodesExtensionFilter -> {
                    // Only these two enum values produce a filter. Any other value, including
                    // null, yields null, and the filters already on both view models stay
                    // untouched.
                    val filter: BarcodeFilter? = when (config?.barcodesExtensionFilter) {
                        JsonBarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> {
                            BarcodeExtensionsFilter()
                        }

                        JsonBarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> {
                            BarcodeEanUpcNoExtensionsFilter()
                        }

                        else -> null
                    }
                    // The same filter instance goes to the camera view model and the list view
                    // model, so scanning and the list filter barcodes identically.
                    filter?.let {
                        barcodeCameraViewModel.barcodeFilter.value = it
                        batchBarcodeListViewModel.barcodeFilter = it
                    }
                }

                BatchBarcodeScannerParameter.CameraOverlayColor -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setOverlayColor(
                        config?.cameraOverlayColor!!.toSdk()
                    )
                }

                BatchBarcodeScannerParameter.CameraModule -> {
                    barcodeCameraView.setCameraModule(config?.cameraModule!!.toSdk())
                }

                // Interpolates linearly inside the zoom range: min 1, max 5 and factor 0.5 give 1
                // + (5 − 1) × 0.5 = 3. Missing bounds fall back to 0.2 and 100. If cameraZoomRange
                // itself is null, the apply block is skipped and no ratio is set. A native
                // CameraZoomRatio applied later replaces this ratio.
                BatchBarcodeScannerParameter.CameraZoomFactor -> {
                    config?.cameraZoomRange?.apply {
                        val maxZoomF = maxZoom?.toFloat() ?: 100f
                        val minZoomF = minZoom?.toFloat() ?: 0.2f
                        barcodeCameraView.setCameraZoomRatio((minZoomF + (maxZoomF - minZoomF) * config?.cameraZoomFactor!!).toFloat())
                    }
                }

                // Sets the allowed zoom range independently of the ratio computed in the
                // CameraZoomFactor branch.
                BatchBarcodeScannerParameter.CameraZoomRange -> {
                    barcodeCameraView.setCameraZoomRange(config?.cameraZoomRange!!.toSdk())
                }

                BatchBarcodeScannerParameter.CancelButtonTitle -> {
                    binding.cancelView.text = config?.cancelButtonTitle!!
                }

                BatchBarcodeScannerParameter.EngineMode -> {
                    barcodeCameraViewModel.engineMode = config?.engineMode!!.toSdk()
                }

                // Unlike most branches this has no !!, so a null title is assigned to the button
                // text directly.
                BatchBarcodeScannerParameter.EnableCameraButtonTitle -> {
                    barcodeCameraView.permissionBinding.enableCameraBtn.text =
                        config?.enableCameraButtonTitle
                }

                BatchBarcodeScannerParameter.EnableCameraExplanationText -> {
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.text =
                        config?.enableCameraExplanationText
                }

                BatchBarcodeScannerParameter.FlashEnabled -> {
                    barcodeCameraViewModel.isFlashEnabled = config?.flashEnabled!!
                }

                // Both parameters share one branch, so when both are present it runs twice with
                // identical results. A missing color falls back to the accent or the inactive
                // tool-button color resource.
                BatchBarcodeScannerParameter.TopBarButtonsColor,
                BatchBarcodeScannerParameter.TopBarButtonsInactiveColor -> {
                    val colorActive = if (parameters.contains(BatchBarcodeScannerParameter.TopBarButtonsColor)) {
                        config?.topBarButtonsColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(barcodeCameraView.context, R.color.gallero_sdk_colorAccent)
                    }

                    val colorInactive = if (parameters.contains(BatchBarcodeScannerParameter.TopBarButtonsInactiveColor)) {
                        config?.topBarButtonsInactiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(
                            barcodeCameraView.context,
                            R.color.gallero_sdk_camera_tool_button_color_inactive
                        )
                    }

                    // ColorStateList picks the first matching state set. A pressed button
                    // therefore shows the active color even when unchecked, and only unpressed,
                    // unchecked buttons show the inactive color.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked),
                    )

                    val colors = intArrayOf(
                        colorActive,
                        colorActive,
                        colorInactive,
                    )

                    val colorScheme = ColorStateList(states, colors)
                    binding.flashIcon.setColorFilter(colorScheme)

                    // The cancel view gets both the state list and the plain active color, while
                    // the permission-screen texts and icon only get the active color.
                    binding.cancelView.setColorFilter(colorScheme, colorActive)

                    barcodeCameraView.permissionBinding.cameraPermissionDescription
                        .setTextColor(colorActive)
                    barcodeCameraView.permissionBinding.enableCameraBtn
                        .setTextColor(colorActive)

                    barcodeCameraView.permissionBinding.cameraPermissionIcon
                        .setColorFilter(colorActive)
                }

                // toSdk may return null here. In that case the camera orientation mode is left as
                // it was.
                BatchBarcodeScannerParameter.OrientationLockMode -> {
                    config?.orientationLockMode!!
                        .toSdk()
                        ?.let { barcodeCameraView.setCameraOrientationMode(it) }
                }

                BatchBarcodeScannerParameter.MinFocusDistanceLock -> {
                    barcodeCameraView.lockMinFocusDistance(config?.minFocusDistanceLock!!)
                }

                // Stored only, not pushed to any view; callers read it through isPlaySuccessBeep.
                BatchBarcodeScannerParameter.SuccessBeepEnabled -> {
                    playSuccessBeep = config?.successBeepEnabled!!
                }

                BatchBarcodeScannerParameter.TopBarBackgroundColor -> {
                    val color = config?.topBarBackgroundColor!!.toSdk()

                    // The view's context must be an Activity, otherwise this cast throws
                    // ClassCastException before any color is applied.
                    val window = (barcodeCameraView.context as Activity).window

                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color

                    // A luminance above 0.5 counts as a light background and switches to dark
                    // status bar icons: white (1.0) sets the flag, black (0.0) does not. Dark
                    // colors never clear the flag, and the assignment replaces any other
                    // systemUiVisibility flags.
                    if (ColorUtils.calculateLuminance(color) > 0.5) {
                        window?.decorView?.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }

                    binding.cameraTopToolbar.setBackgroundColor(color)
                    barcodeCameraView.permissionBinding.cameraPermissionView
                        .setBackgroundColor(color)
                }

                // Enabling the overlay turns on the list's selection layer, turns off
                // autoStopOnSuccess and sets the successful scanning interval to 0. A native
                // SuccessfulScanningInterval applied later replaces that 0.
                BatchBarcodeScannerParameter.OverlayConfiguration -> {
                    val overlayConfig = config?.overlayConfiguration!!.toSdk()

                    barcodeCameraView.setSelectionOverlayEnabled(overlayConfig.overlayEnabled)
                    barcodeCameraViewModel.automaticSelectionEnabled =
                        overlayConfig.automaticSelectionEnabled

                    batchBarcodeListViewModel.setSelectionLayerEnabled(overlayConfig.overlayEnabled)
                    barcodeCameraViewModel.autoStopOnSuccess = !overlayConfig.overlayEnabled

                    if (overlayConfig.overlayEnabled) {
                        barcodeCameraView.setSuccessfulScanningInterval(0L)
                    }

                    barcodeCameraView.setSelectionOverlayTextColor(overlayConfig.textColor)
                    barcodeCameraView.setSelectionOverlayTextFormat(overlayConfig.textFormat)
                    barcodeCameraView.setSelectionOverlayTextContainerColor(
                        overlayConfig.textContainerColor
                    )
                    barcodeCameraView.setSelectionOverlayPolygonColor(overlayConfig.polygonColor)

                    // The three highlighted colors are optional. A null one leaves the view's
                    // current highlighted color as it is.
                    overlayConfig.highlightedTextColor?.let {
                        barcodeCameraView.setSelectionOverlayHighlightedTextColor(it)
                    }

                    overlayConfig.highlightedTextContainerColor?.let {
                        barcodeCameraView.setSelectionOverlayHighlightedTextContainerColor(it)
                    }

                    overlayConfig.highlightedPolygonColor?.let {
                        barcodeCameraView.setSelectionOverlayHighlightedPolygonColor(it)
                    }
                }

                BatchBarcodeScannerParameter.BarcodeFormats -> {
                    barcodeCameraViewModel.barcodeFormatsFilter = config?.barcodeFormats!!
                        .map { it.toSdk() }
                }

                // The same all-caps flag applies to the cancel view and the enable-camera button.
                BatchBarcodeScannerParameter.UseButtonsAllCaps -> {
                    val isAllCaps = config?.useButtonsAllCaps!!
                    binding.cancelView.isAllCaps = isAllCaps
                    barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = isAllCaps
                }

                BatchBarcodeScannerParameter.ReplaceCancelButtonWithIcon -> {
                    val isCancelButtonReplacedWithIcon = config?.replaceCancelButtonWithIcon!!

                    // Only true swaps in the back-arrow drawable. False does not restore a text
                    // label, and a native CancelButtonIcon later replaces either.
                    if (isCancelButtonReplacedWithIcon) {
                        binding.cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
                    }
                }

                BatchBarcodeScannerParameter.MinimumTextLength -> {
                    barcodeCameraViewModel.minimumTextLength = config?.minimumTextLength!!
                }

                BatchBarcodeScannerParameter.MaximumTextLength -> {
                    barcodeCameraViewModel.maximumTextLength = config?.maximumTextLength!!
                }

                BatchBarcodeScannerParameter.CameraPreviewMode -> {
                    barcodeCameraView.setCameraPreviewMode(config?.cameraPreviewMode!!.toSdk())
                }

                // A null timeout becomes 0.
                BatchBarcodeScannerParameter.AutoCancelTimeout -> {
                    barcodeCameraViewModel.autoCancelTimeout = config?.autoCancelTimeout
                        ?: 0
                }

                // GS1 handling falls back to PARSE when the value is null.
                BatchBarcodeScannerParameter.Gs1HandlingMode -> {
                    barcodeCameraViewModel.gs1HandlingMode =
                        config?.gs1HandlingMode?.toSdk() ?: Gs1Handling.PARSE
                }

                BatchBarcodeScannerParameter.MsiPlesseyChecksumAlgorithm -> {
                    // The single JSON algorithm is wrapped in a one-element list, and null yields
                    // an empty list. A native MsiPlesseyChecksumAlgorithms list applied later
                    // replaces it.
                    barcodeCameraViewModel.msiPlesseyChecksumAlgorithms = config
                        ?.msiPlesseyChecksumAlgorithm
                        ?.toSdk()?.let { listOf(it) } ?: emptyList()
                }

                BatchBarcodeScannerParameter.LowPowerMode -> {
                    barcodeCameraViewModel.lowPowerMode = config?.lowPowerMode!!
                }

                BatchBarcodeScannerParameter.UseIATA2OF5Checksum -> {
                    barcodeCameraViewModel.useIata2Of5Checksum = config?.useIATA2OF5Checksum!!
                }

                BatchBarcodeScannerParameter.UseCode11Checksum -> {
                    barcodeCameraViewModel.useCode11Checksum = config?.useCode11Checksum!!
                }

                BatchBarcodeScannerParameter.Minimum1DBarcodesQuietZone -> {
                    barcodeCameraViewModel.minimum1DQuietZoneSize =
                        config?.minimum1DBarcodesQuietZone!!
                }

                BatchBarcodeScannerParameter.AustraliaPostCustomerFormat -> {
                    barcodeCameraViewModel.australiaPostCustomerFormat =
                        config?.australiaPostCustomerFormat!!.toSdk()
                }

                // The value is taken as seconds and multiplied by 1000, so 2 becomes 2000 ms; null
                // gives 0.
                BatchBarcodeScannerParameter.InitialScanningDelay -> {
                    barcodeCameraViewModel.initialScanDelayMs =
                        (config?.initialScanningDelay?.toLong() ?: 0L) * 1000L
                }

                BatchBarcodeScannerParameter.StripCheckDigits -> {
                    barcodeCameraViewModel.stripCheckDigits = config?.stripCheckDigits!!
                }

                BatchBarcodeScannerParameter.ViewFinderEnabled -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
                        .setFinderEnabled(config?.viewFinderEnabled!!)
                }

                // Only one required aspect ratio is passed, replacing whatever list the finder
                // had.
                BatchBarcodeScannerParameter.FinderAspectRatio -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
                        .setRequiredAspectRatios(listOf(config?.finderAspectRatio!!.toSdk()))
                }

                BatchBarcodeScannerParameter.FinderLineColor -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
                        .setStrokeColor(config?.finderLineColor!!.toSdk())
                }

                // The width is converted with toInt before the dp-to-pixel conversion, then
                // rounded. At display density 3.0, a width of 2 becomes 6 pixels.
                BatchBarcodeScannerParameter.FinderLineWidth -> {
                    val finderViewController = barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
                    val viewContext = barcodeCameraView.context
                    val lineWidth = config?.finderLineWidth!!
                    finderViewController.setStrokeWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            lineWidth.toInt().toFloat(),
                            viewContext.resources.displayMetrics
                        ).roundToInt()
                    )
                }

                BatchBarcodeScannerParameter.FinderTextHint -> {
                    barcodeCameraView.descriptionBinding.finderDescription.text =
                        config?.finderTextHint!!
                }

                BatchBarcodeScannerParameter.FinderTextHintColor -> {
                    barcodeCameraView.descriptionBinding.finderDescription.setTextColor(
                        config?.finderTextHintColor!!.toSdk()
                    )
                }

                // Barcode List screen.
                BatchBarcodeScannerParameter.NoBarcodesTitle -> {
                    // The branches from here on configure the barcode list view rather than the
                    // camera.
                    batchBarcodeListView.listBinding.batchBarcodeVerticalEmptyView.text =
                        config?.noBarcodesTitle!!
                }

                BatchBarcodeScannerParameter.ClearButtonTitle -> {
                    batchBarcodeListView.listBinding.batchBarcodeClearButton.text =
                        config?.clearButtonTitle!!
                }

                BatchBarcodeScannerParameter.SubmitButtonTitle -> {
                    batchBarcodeListView.listBinding.batchBarcodeSubmitButton.text =
                        config?.submitButtonTitle!!
                }

                // The text is a placeholder handed to the list view, which uses it to show the
                // item count.
                BatchBarcodeScannerParameter.BarcodesCountText -> {
                    batchBarcodeListView.setItemsCountTextPlaceholder(
                        config?.barcodesCountText!!
                    )
                }

                BatchBarcodeScannerParameter.BarcodesCountTextColor -> {
                    batchBarcodeListView.setItemsCountTextColor(
                        config?.barcodesCountTextColor!!.toSdk()
                    )
                }

                // This passes the converted color to setBottomSheetBackgroundColor, the same
                // setter DetailsBackgroundColor uses. When both are present, the later one in
                // iteration order wins.
                BatchBarcodeScannerParameter.DetailsActionColor -> {
                    batchBarcodeListView.setBottomSheetBackgroundColor(
                        config?.detailsActionColor!!.toSdk()
                    )
                }

                BatchBarcodeScannerParameter.DetailsBackgroundColor -> {
                    // When the color is null, the fallback reads the details_color_background
                    // theme attribute.
                    batchBarcodeListView.setBottomSheetBackgroundColor(
                        config?.detailsBackgroundColor?.toSdk() ?: run {
                            val attributes = context.obtainStyledAttributes(
                                intArrayOf(R.attr.details_color_background)
                            )
                            // The typed array is recycled in finally, even if reading throws. If
                            // the theme lacks the attribute the id is 0, and
                            // ContextCompat.getColor then throws Resources.NotFoundException.
                            val backgroundId = try {
                                attributes.getResourceId(0, 0)
                            } finally {
                                attributes.recycle()
                            }
                            ContextCompat.getColor(context, backgroundId)
                        }
                    )
                }

                // The fallback reads details_color_primary in the same way, with the same rule
                // that the theme must define it.
                BatchBarcodeScannerParameter.DetailsPrimaryColor -> {
                    batchBarcodeListView.setBottomSheetPrimaryColor(
                        config?.detailsPrimaryColor?.toSdk() ?: run {
                            val attributes = context.obtainStyledAttributes(
                                intArrayOf(R.attr.details_color_primary)
                            )
                            val primaryId = try {
                                attributes.getResourceId(0, 0)
                            } finally {
                                attributes.recycle()
                            }
                            ContextCompat.getColor(context, primaryId)
                        }
                    )
                }

                // A null text becomes an empty string, so the loading label is cleared rather than
                // left unchanged.
                BatchBarcodeScannerParameter.FetchingStateText -> {
                    batchBarcodeListView.setItemsLoadingText(config?.fetchingStateText.orEmpty())
                }

                // Enables or disables autofocus on touch in the scanner view's camera
                // configuration.
                BatchBarcodeScannerParameter.TouchToFocusEnabled -> {
                    barcodeCameraView.cameraBinding
                        .barcodeScannerView
                        .cameraConfiguration
                        .setAutoFocusOnTouch(config?.touchToFocusEnabled!!)
                }

                else -> {}
            }
        }

        // Runs after every JSON parameter, so each native value here overwrites a JSON value that
        // targeted the same setter.
        for (param in nativeParameters) {
            when (param) {
                is BatchBarcodeScannerNativeParam.BarcodeFilter -> {
                    // The configured class is instantiated by reflection through its no-argument
                    // constructor. A missing or inaccessible constructor throws, and an instance
                    // that is not an IBarcodeFilter throws ClassCastException. A successful
                    // instance is never null, so the let block always runs.
                    val barcodeFilter = param.value.getDeclaredConstructor()
                        .newInstance() as IBarcodeFilter?

                    barcodeFilter?.let {
                        barcodeCameraViewModel.barcodeFilter.value = it
                        batchBarcodeListViewModel.barcodeFilter = it
                    }
                }

                is BatchBarcodeScannerNativeParam.CancelButtonIcon -> {
                    // The resource id replaces any drawable set by the JSON
                    // ReplaceCancelButtonWithIcon branch.
                    binding.cancelView.setImageDrawableResource(param.value)
                }

                is BatchBarcodeScannerNativeParam.DelayAfterFocusCompleteMs -> {
                    // Written straight onto the scanner view's camera configuration; nothing else
                    // in this helper reads it.
                    barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration
                        .delayAfterFocusCompleteMs = param.value
                }

                is BatchBarcodeScannerNativeParam.CameraZoomRatio -> {
                    // Overrides the ratio the JSON CameraZoomFactor branch computed, whatever the
                    // configured range.
                    barcodeCameraView.setCameraZoomRatio(param.value)
                }

                is BatchBarcodeScannerNativeParam.FormattedDataMapper -> {
                    // Not applied by this helper.
                }

                is BatchBarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms -> {
                    // Copies the native collection into a new list, replacing the JSON
                    // single-algorithm list.
                    barcodeCameraViewModel.msiPlesseyChecksumAlgorithms = param.value.toList()
                }

                is BatchBarcodeScannerNativeParam.SuccessfulScanningInterval -> {
                    // Overrides the 0 interval that an enabled JSON overlay sets.
                    barcodeCameraView.setSuccessfulScanningInterval(param.value)
                }

                else -> {}
            }
        }
    }

    /**
     * Replaces both configurations, either of which may be null, without applying anything.
     * applyConfigurationValue must run afterwards for the views to change.
     */
    fun setConfiguration(
        config: BatchBarcodeScannerJsonConfiguration?,
        nativeConfig: BatchBarcodeScannerNativeConfiguration?,
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }
}
