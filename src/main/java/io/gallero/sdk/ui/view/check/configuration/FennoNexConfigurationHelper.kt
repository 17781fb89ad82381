/*
 * Stores a check screen configuration and applies it to a camera view and its view model.
 * setConfiguration must run first; applyConfigurationValue then asks getIterator for the keys
 * whose fields are set, in the fixed order that extension lists. A when maps each key to the view
 * binding, the permission binding, the finder overlay or the view model. Because only set fields
 * produce keys, each branch reads its field with !!, and a field left null keeps the screen's
 * default.
 */
package io.gallero.sdk.ui.view.check.configuration

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import io.gallero.sdk.ui.configuration.json.toColorInt
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.check.CheckCameraView
import io.gallero.sdk.ui.view.check.CheckCameraViewModel
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.FennoNexNativeConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.getIterator
import io.gallero.sdk.ui.view.check.configuration.json.toRootDocumentType

/**
 * Applies the check screen's configuration to its camera view and view model.
 */
internal class FennoNexConfigurationHelper {

    /**
     * Null until setConfiguration runs; applyConfigurationValue reads it and returns at once while
     * it is null.
     */
    private var config: FennoNexJsonConfiguration? = null
    private var nativeConfig: FennoNexNativeConfiguration? = null

    /**
     * Replaces both stored values; nothing reaches the screen until applyConfigurationValue is
     * called.
     */
    fun setConfiguration(config: FennoNexJsonConfiguration, nativeConfig: FennoNexNativeConfiguration?) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Applies every parameter the configuration sets; without a configuration nothing changes.
     */
    fun applyConfigurationValue(viewModel: CheckCameraViewModel, view: CheckCameraView, context: Context) {
        // The local copy gives the loop a non-null configuration, which the mutable field alone
        // would not.
        val config = config ?: return
        val binding = view.binding
        val permissionBinding = view.permissionBinding
        for (param in config.getIterator()) {
            when (param) {
                // Standards that toRootDocumentType cannot convert are dropped, so a list with
                // none convertible passes an empty list to the view model.
                FennoNexConfigurationParams.AcceptedCheckStandards ->
                    viewModel.setAcceptedCheckStandards(config.acceptedCheckStandards!!.mapNotNull { it.toRootDocumentType() })
                FennoNexConfigurationParams.CameraModule -> view.setCameraModule(config.cameraModule!!.toSdk())
                FennoNexConfigurationParams.CameraOverlayColor ->
                    binding.finderOverlay.setOverlayColor(config.cameraOverlayColor!!.toColorInt())
                FennoNexConfigurationParams.CameraPreviewMode -> view.setCameraPreviewMode(config.cameraPreviewMode!!.toSdk())
                FennoNexConfigurationParams.CancelButtonTitle -> binding.cancelView.text = config.cancelButtonTitle!!
                FennoNexConfigurationParams.CaptureHighResolutionImage ->
                    viewModel.setCaptureHighResolutionImage(config.captureHighResolutionImage!!)
                FennoNexConfigurationParams.EnableCameraButtonTitle ->
                    permissionBinding.enableCameraBtn.text = config.enableCameraButtonTitle!!
                FennoNexConfigurationParams.EnableCameraExplanationText ->
                    permissionBinding.cameraPermissionDescription.text = config.enableCameraExplanationText!!
                FennoNexConfigurationParams.FinderAspectRatio ->
                    binding.finderOverlay.setRequiredAspectRatios(listOf(config.finderAspectRatio!!.toSdk()))
                FennoNexConfigurationParams.FinderLineColor ->
                    binding.finderOverlay.setStrokeColor(config.finderLineColor!!.toColorInt())
                // finderLineWidth is in dp; for example 2.0 on a screen of density 3.0 becomes 6
                // px.
                FennoNexConfigurationParams.FinderLineWidth ->
                    binding.finderOverlay.setStrokeWidth(dpToPx(context, config.finderLineWidth!!))
                FennoNexConfigurationParams.FlashEnabled -> viewModel.setFlashEnabled(config.flashEnabled!!)
                // If the JSON mode converts to null, the camera view keeps its current orientation
                // mode.
                FennoNexConfigurationParams.OrientationLockMode ->
                    config.orientationLockMode!!.toSdk()?.let { view.setCameraOrientationMode(it) }
                FennoNexConfigurationParams.TopBarBackgroundColor ->
                    binding.cameraTopToolbar.setBackgroundColor(config.topBarBackgroundColor!!.toColorInt())
                // Both keys land here, so with both set the branch runs twice with the same
                // result. A missing color falls back to the other one: with only an active color
                // set, checked and unchecked buttons share it. The !! holds because reaching this
                // branch means at least one of the two keys was yielded.
                FennoNexConfigurationParams.TopBarButtonsActiveColor,
                FennoNexConfigurationParams.TopBarButtonsInactiveColor -> {
                    val active = (config.topBarButtonsActiveColor ?: config.topBarButtonsInactiveColor!!).toColorInt()
                    val inactive = (config.topBarButtonsInactiveColor ?: config.topBarButtonsActiveColor!!).toColorInt()
                    // The first state set matches a checked view and takes the active color; the
                    // negated attribute matches an unchecked view and takes the inactive color.
                    val colors = ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                        intArrayOf(active, inactive)
                    )
                    binding.flashIcon.setColorFilter(colors)
                    binding.cancelView.setColorFilter(colors, active)
                    // The permission screen's texts take only the resolved active color.
                    permissionBinding.cameraPermissionDescription.setTextColor(active)
                    permissionBinding.enableCameraBtn.setTextColor(active)
                }
                FennoNexConfigurationParams.TouchToFocusEnabled ->
                    binding.galleroCameraView.setAutoFocusOnTouch(config.touchToFocusEnabled!!)
                FennoNexConfigurationParams.UseButtonsAllCaps -> {
                    binding.cancelView.isAllCaps = config.useButtonsAllCaps!!
                    permissionBinding.enableCameraBtn.isAllCaps = config.useButtonsAllCaps!!
                }
                FennoNexConfigurationParams.UserGuidanceBackgroundColor ->
                    binding.hint.setBackgroundColor(config.userGuidanceBackgroundColor!!.toColorInt())
                // Merges field by field: a null string keeps the view model's current hint, so
                // setting only scanning changes that one hint and leaves the other three.
                FennoNexConfigurationParams.UserGuidanceStrings -> {
                    val strings = config.userGuidanceStringValues!!
                    val defaults = viewModel.hintValues
                    viewModel.hintValues = CheckUserGuidanceStrings(
                        startScanning = strings.startScanning ?: defaults.startScanning,
                        scanning = strings.scanning ?: defaults.scanning,
                        capturing = strings.capturing ?: defaults.capturing,
                        processing = strings.processing ?: defaults.processing,
                    )
                }
                FennoNexConfigurationParams.UserGuidanceTextColor ->
                    binding.hint.setTextColor(config.userGuidanceTextColor!!.toColorInt())
            }
        }
    }

    /**
     * applyDimension scales dp by the display density, and toInt truncates the pixel result toward
     * zero.
     */
    private fun dpToPx(context: Context, dp: Double): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}
