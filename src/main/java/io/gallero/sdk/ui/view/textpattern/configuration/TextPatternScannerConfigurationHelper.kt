/*
 * Holds the text pattern screen's configurations and maps each set JSON value onto the camera
 * view, the view model's flash flow and the scanner's settings. The scanner's current
 * configuration is copied, edited and set back, so any value left null keeps what the scanner
 * already had. The JSON step, if present, becomes the view model's only step. Its callbacks are
 * built from the classes in the native configuration.
 */
package io.gallero.sdk.ui.view.textpattern.configuration

import android.app.Activity
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.configuration.json.toColorInt
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.textpattern.TextPatternCameraView
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerCameraViewModel
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerJsonConfiguration
import io.gallero.sdk.ui.view.textpattern.configuration.json.TextPatternScannerNativeConfiguration
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep

/**
 * Keeps the text pattern screen's configuration and applies it to the screen's view, view model
 * and scanner; the configured step becomes the view model's step.
 */
class TextPatternScannerConfigurationHelper {
    private var json: TextPatternScannerJsonConfiguration? = null
    /**
     * Optional even after setConfiguration. Without it there is no cancel icon and the step gets
     * no callbacks.
     */
    private var native: TextPatternScannerNativeConfiguration? = null

    fun setConfiguration(json: TextPatternScannerJsonConfiguration, native: TextPatternScannerNativeConfiguration?) {
        this.json = json
        this.native = native
    }

    internal fun applyConfigurationValue(
        viewModel: TextPatternScannerCameraViewModel,
        view: TextPatternCameraView,
        scanner: TextPatternScanner,
        activity: Activity,
    ) {
        // Before setConfiguration this returns at once. The native icon is skipped as well,
        // because it is applied after this check.
        val config = json ?: return
        config.cameraModule?.let { view.setCameraModule(it.toSdk()) }
        config.cameraPreviewMode?.let { view.setCameraPreviewMode(it.toSdk()) }
        config.orientationLockMode?.toSdk()?.let { view.setCameraOrientationMode(it) }
        config.cancelButtonTitle?.let { view.binding.cancelView.text = it }
        native?.cancelButtonIcon?.let { view.binding.cancelView.setImageDrawableResource(it) }
        config.enableCameraButtonTitle?.let { view.permissionBinding.enableCameraBtn.text = it }
        config.enableCameraExplanationText?.let { view.permissionBinding.cameraPermissionDescription.text = it }
        config.finderTextHintColor?.let { view.descriptionBinding.finderDescription.setTextColor(it.toColorInt()) }
        config.topBarBackgroundColor?.let { view.binding.cameraTopToolbar.setBackgroundColor(it.toColorInt()) }
        // Uses GONE rather than INVISIBLE, so a hidden word box takes no layout space.
        config.wordBoxHighlightEnabled?.let { view.binding.wordboxPreview.visibility = if (it) android.view.View.VISIBLE else android.view.View.GONE }
        config.flashEnabled?.let { viewModel.flash.value = it }

        val scannerConfiguration = scanner.copyCurrentConfiguration()
        // toInt keeps only the low 32 bits, so a limit above Int.MAX_VALUE turns into a different
        // value, which can be negative.
        config.ocrResolutionLimit?.let { scannerConfiguration.ocrResolutionLimit = it.toInt() }
        config.maximumNumberOfAccumulatedFrames?.let { scannerConfiguration.maximumNumberOfAccumulatedFrames = it }
        config.minimumNumberOfRequiredFramesWithEqualScanningResult?.let {
            scannerConfiguration.minimumNumberOfRequiredFramesWithEqualScanningResult = it
        }
        scanner.setConfiguration(scannerConfiguration)

        // Each call makes new callback instances through the classes' no-argument constructors. A
        // class without one makes getDeclaredConstructor throw NoSuchMethodException. Without a
        // JSON step, the view model's steps are left as they were.
        config.textDataScannerStep?.let { step ->
            viewModel.setSteps(listOf(TextPatternScannerStep.fromJson(
                step,
                native?.cleanRecognitionResultCallback?.getDeclaredConstructor()?.newInstance(),
                native?.validationCallback?.getDeclaredConstructor()?.newInstance(),
            )))
        }
    }
}
