/*
 * Stores a document scanner configuration and later copies each value it sets onto several
 * targets: the camera view, its layout and permission bindings, the detection polygon's style, the
 * detection view controller's score thresholds and the screen's view model. setConfiguration must
 * run before applyConfiguration, which otherwise returns without changing anything. A key left
 * null keeps what the view or view model already holds, and the Boolean hide flags only ever hide
 * a view. The page storage configuration is the exception: applyConfiguration rebuilds it on every
 * call and fills in defaults for keys that are not set.
 */
package io.gallero.sdk.ui.view.camera.configuration

import android.app.Activity
import android.view.View
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.configuration.json.toColorInt
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkActivityCameraBinding
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.DocumentScannerNativeConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk

/**
 * Holds the document scanner's configuration and applies it to the screen's views and view model;
 * keys the configuration leaves out keep the screen's defaults.
 */
class DocumentScannerConfigurationHelper {
    /**
     * Null until setConfiguration runs; applyConfiguration reads it and does nothing while it is
     * null.
     */
    private var configuration: DocumentScannerJsonConfiguration? = null
    /**
     * May stay null after setConfiguration; then the shutter sound and hardware snap button keep
     * the view model's values.
     */
    private var nativeConfiguration: DocumentScannerNativeConfiguration? = null

    /**
     * Only stores both values, replacing any earlier pair, so a null native configuration also
     * drops one set before; nothing reaches the screen until applyConfiguration is called.
     */
    fun setConfiguration(configuration: DocumentScannerJsonConfiguration, nativeConfiguration: DocumentScannerNativeConfiguration?) {
        this.configuration = configuration
        this.nativeConfiguration = nativeConfiguration
    }

    fun applyConfiguration(activity: Activity, binding: GalleroSdkActivityCameraBinding, viewModel: DocumentScannerCameraViewModel) {
        // The local copy lets the rest of the method use a non-null configuration, which the
        // mutable field alone would not allow.
        val config = configuration ?: return
        val cameraView = binding.cameraView
        val views = cameraView.binding
        val permissionViews = cameraView.permissionBinding

        config.cameraModule?.let { cameraView.setCameraModule(it.toSdk()) }
        config.cameraPreviewMode?.let { cameraView.setCameraPreviewMode(it.toSdk()) }
        // Unlike the two lines above, the converted orientation mode may itself be null, and then
        // the camera view's mode is left as it is.
        config.orientationLockMode?.toSdk()?.let { cameraView.setCameraOrientationMode(it) }

        config.cancelButtonTitle?.let { views.cancelBtn.text = it }
        config.pageCounterButtonTitle?.let { cameraView.pageText = it }
        config.enableCameraButtonTitle?.let { permissionViews.enableCameraBtn.text = it }
        config.enableCameraExplanationText?.let { permissionViews.cameraPermissionDescription.text = it }
        config.textHintTooDark?.let { cameraView.hintTooDark = it }
        config.textHintTooNoisy?.let { cameraView.hintTooNoisy = it }
        config.textHintNothingDetected?.let { cameraView.hintNothingDetected = it }
        config.textHintBadAspectRatio?.let { cameraView.hintBadAspectRatio = it }
        config.textHintBadAngles?.let { cameraView.hintBadAngles = it }
        config.textHintTooSmall?.let { cameraView.hintTooSmall = it }
        config.textHintOffCenter?.let { cameraView.hintOffCenter = it }
        config.textHintOK?.let { cameraView.hintDontMove = it }

        config.topBarBackgroundColor?.let { views.cameraTopToolbar.setBackgroundColor(it.toColorInt()) }
        config.bottomBarBackgroundColor?.let { views.cameraBottomToolbar.setBackgroundColor(it.toColorInt()) }
        config.cameraBackgroundColor?.let { views.root.setBackgroundColor(it.toColorInt()) }
        config.userGuidanceTextColor?.let { views.hint.setTextColor(it.toColorInt()) }
        config.userGuidanceBackgroundColor?.let { views.hint.setBackgroundColor(it.toColorInt()) }
        config.shutterButtonAutoInnerColor?.let { views.shutterBtn.autoInnerColor = it.toColorInt() }
        config.shutterButtonAutoOuterColor?.let { views.shutterBtn.autoOuterColor = it.toColorInt() }
        config.shutterButtonManualInnerColor?.let { views.shutterBtn.manualInnerColor = it.toColorInt() }
        config.shutterButtonManualOuterColor?.let { views.shutterBtn.manualOuterColor = it.toColorInt() }
        // Only true hides the button; false or null leaves its visibility alone, so a button
        // hidden elsewhere is never shown again here.
        if (config.flashButtonHidden == true) views.flashBtn.visibility = View.GONE
        if (config.autoSnappingButtonHidden == true) views.autoSnapBtn.visibility = View.GONE
        if (config.multiPageButtonHidden == true) views.multiPageBtn.visibility = View.GONE

        val polygon = views.documentScannerView.polygonConfiguration
        config.polygonColor?.let { polygon.polygonStrokeColor = it.toColorInt() }
        config.polygonColorOK?.let { polygon.polygonStrokeColorOK = it.toColorInt() }
        config.polygonBackgroundColor?.let { polygon.polygonFillColor = it.toColorInt() }
        config.polygonBackgroundColorOK?.let { polygon.polygonFillColorOK = it.toColorInt() }
        // Widths and the corner radius arrive as Double and toInt truncates toward zero, so 2.9
        // becomes 2.
        config.polygonLineWidth?.let { polygon.polygonStrokeWidth = it.toInt() }
        config.polygonCornerRadius?.let { polygon.polygonCornerRadius = it.toInt() }
        config.autoSnapProgressColor?.let { polygon.polygonAutoSnappingProgressStrokeColor = it.toColorInt() }
        config.autoSnapProgressLineWidth?.let { polygon.polygonAutoSnappingProgressStrokeWidth = it.toInt() }
        config.autoSnapProgressEnabled?.let { polygon.polygonAutoSnapProgressEnabled = it }

        val controller = views.documentScannerView.viewController
        config.acceptedAngleScore?.let { controller.acceptedAngleScore = it }
        config.acceptedSizeScore?.let { controller.acceptedSizeScore = it }

        config.flashEnabled?.let { viewModel.flash.value = it }
        config.multiPageEnabled?.let { viewModel.multiPage.value = it }
        config.autoSnappingEnabled?.let { viewModel.autoSnapping.value = it }
        config.forceUserGuidance?.let { viewModel.forceUserGuidance.value = it }
        config.ignoreOrientationMismatch?.let { viewModel.ignoreOrientationMistmatch.value = it }
        config.autoSnappingSensitivity?.let { viewModel.autosnapSensitivity.value = it.toFloat() }
        // The view model takes a list of accepted ratios; this puts in a one-element list,
        // replacing any earlier list.
        config.finderAspectRatio?.let { viewModel.requiredAspectRatio.value = listOf(AspectRatio(it.width, it.height)) }
        config.shutterButtonHidden?.let { viewModel.shutterButtonHidden = it }
        config.maxNumberOfPages?.let { viewModel.maxNumberOfPages = it }
        config.defaultPageFilter?.let { viewModel.defaultPageFilter = LegacyFilter(it.toSdk().code) }
        // Rebuilt on every call, even when neither key is set. Without documentImageSizeLimit it
        // gets a default Size(), and without imageScale the scale is 1.0f, while a set 0.5 becomes
        // 0.5f.
        viewModel.pageConfiguration = PageStorageProcessor.Configuration(
            createDocument = true,
            documentImageSizeLimit = config.documentImageSizeLimit?.let { PageStorageProcessor.Configuration.Size(it.width, it.height) }
                ?: PageStorageProcessor.Configuration.Size(),
            imageScale = config.imageScale?.toFloat() ?: 1.0f,
        )

        // Each native value is applied only when both the native configuration and that field are
        // non-null.
        nativeConfiguration?.shutterSoundEnabled?.let { viewModel.shutterSoundEnabled.value = it }
        nativeConfiguration?.hardwareSnapButton?.let { viewModel.hardwareSnapButton = it }
        // The shutter flag also went into the view model above; here only true hides the button
        // itself, and false leaves a hidden button hidden.
        if (config.shutterButtonHidden == true) views.shutterBtn.visibility = View.GONE
    }
}
