/*
 * Holds the MRZ screen's JSON and native settings until the screen is built. It then pushes them
 * into the camera view's bindings, the view model's flash flow and its own beep flag.
 * setConfiguration has to run before applyConfiguration; until then both fields are null and
 * applyConfiguration changes nothing. The JSON part is walked parameter by parameter through
 * getIterator, with one branch per parameter, and the native part follows the same pattern with
 * its own sealed type.
 */
package io.gallero.sdk.ui.view.mrz.configuration

import android.app.Activity
import io.gallero.sdk.ui.configuration.json.toColorInt
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerNativeConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerNativeParam
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerParameter
import io.gallero.sdk.ui.view.mrz.configuration.json.getIterator

/**
 * Keeps the MRZ screen's configuration and applies each set value to the screen's views and view
 * model; without a configuration the screen keeps its defaults.
 */
class MRZScannerConfigurationHelper {
    /**
     * Null until setConfiguration, and every JSON-driven change in applyConfiguration is skipped
     * while it is null.
     */
    private var json: MrzScannerJsonConfiguration? = null
    /**
     * Can stay null even after setConfiguration, and then the native pass is skipped.
     */
    private var native: MrzScannerNativeConfiguration? = null

    /** Whether a scanned code is confirmed with a beep. */
    var playSuccessBeep = true
        /**
         * Only a SuccessBeepEnabled parameter changes this, so it stays true when the JSON leaves
         * that value unset.
         */
        private set

    fun setConfiguration(json: MrzScannerJsonConfiguration, native: MrzScannerNativeConfiguration?) {
        this.json = json
        this.native = native
    }

    fun applyConfiguration(activity: Activity, binding: GalleroSdkActivityMrzCameraBinding, viewModel: MrzCameraViewModel) {
        val view = binding.mrzCameraView
        json?.let { config ->
            config.getIterator().forEach { parameter ->
                when (parameter) {
                    MrzScannerParameter.CameraModule -> view.setCameraModule(config.cameraModule!!.toSdk())
                    MrzScannerParameter.CameraPreviewMode -> view.setCameraPreviewMode(config.cameraPreviewMode!!.toSdk())
                    // toSdk can give null here, and then the view keeps its current orientation
                    // mode.
                    MrzScannerParameter.OrientationLockMode -> config.orientationLockMode!!.toSdk()?.let { view.setCameraOrientationMode(it) }
                    MrzScannerParameter.CancelButtonTitle -> view.cameraBinding.cancelView.text = config.cancelButtonTitle!!
                    MrzScannerParameter.EnableCameraButtonTitle -> view.permissionBinding.enableCameraBtn.text = config.enableCameraButtonTitle
                    MrzScannerParameter.EnableCameraExplanationText -> view.permissionBinding.cameraPermissionDescription.text = config.enableCameraExplanationText
                    MrzScannerParameter.FinderTextHint -> view.descriptionBinding.finderDescription.text = config.finderTextHint
                    MrzScannerParameter.FinderTextHintColor -> view.descriptionBinding.finderDescription.setTextColor(config.finderTextHintColor!!.toColorInt())
                    // The finder overlay gets a list holding just this one ratio.
                    MrzScannerParameter.FinderAspectRatio -> view.cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(config.finderAspectRatio!!.toSdk()))
                    // Sets the view model's flash flow directly instead of toggling it through
                    // onFlashClicked.
                    MrzScannerParameter.FlashEnabled -> viewModel.flash.value = config.flashEnabled!!
                    MrzScannerParameter.SuccessBeepEnabled -> playSuccessBeep = config.successBeepEnabled!!
                    // Any parameter without a branch above falls into the empty else and changes
                    // nothing.
                    MrzScannerParameter.TopBarBackgroundColor -> view.cameraBinding.cameraTopToolbar.setBackgroundColor(config.topBarBackgroundColor!!.toColorInt())
                    else -> {}
                }
            }
        }
        // MrzScannerNativeParam is sealed and CancelButtonIcon is its only subclass, so this when
        // covers every native parameter. It runs after the JSON pass.
        native?.getIterator()?.forEach { parameter ->
            when (parameter) {
                is MrzScannerNativeParam.CancelButtonIcon -> view.cameraBinding.cancelView.setImageDrawableResource(parameter.icon)
            }
        }
    }
}
