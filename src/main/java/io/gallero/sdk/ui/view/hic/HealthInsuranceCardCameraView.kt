/*
 * Hosts a camera preview for scanning health insurance cards, with a finder overlay, flash toggle,
 * cancel button and a camera-permission placeholder. A caller must call attachViewModel and
 * attachPermissionViewModel before the user interacts, because click listeners, flash updates and
 * frame handling all read those lateinit fields. attachViewModel attaches a frame handler to the
 * camera view and registers this view to receive its results. It then collects the view model's
 * flows to open or pause the camera, gate new frames and switch the flash. Each frame result
 * updates the description text under the finder on the UI thread and is passed on to the view
 * model.
 */
package io.gallero.sdk.ui.view.hic

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.CameraModule
import camera.CameraPreviewMode
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.ui.base.R as BaseR
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicCameraViewBinding
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkHicDescriptionViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HealthInsuranceCardCameraView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet,
) : FrameLayout(
    context,
    attrs
), IHealthInsuranceCardCameraView, HealthInsuranceCardScannerFrameHandler.ResultHandler {

    /**
     * Assigned in setHicScanner. attachViewModel runs that before subscribeViews, so the
     * stopNewFrames collector never reads this field before it is initialized.
     */
    private lateinit var healthInsuranceCardScannerFrameHandler: HealthInsuranceCardScannerFrameHandler
    private lateinit var viewModel: IHealthInsuranceCardCameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel
    /**
     * Inflated with attachToParent set to true, so the layout root becomes a child of this
     * FrameLayout as soon as the view is constructed.
     */
    internal val cameraBinding = GalleroSdkHicCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    internal val permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding = cameraBinding.cameraPermissionView
    /**
     * Bound to the camera layout's root rather than inflated separately, so its views are looked
     * up inside the same hierarchy.
     */
    internal val descriptionBinding: GalleroSdkHicDescriptionViewBinding = GalleroSdkHicDescriptionViewBinding.bind(cameraBinding.root)

    /**
     * Registered as the camera-open callback in initCameraView. It reapplies the view model's
     * flash flag once the camera is ready, because updateFlashState does nothing while the view
     * model reports the camera closed.
     */
    private fun doOnCameraOpened() {
        cameraBinding.galleroCameraView.setShutterSound(false)
        updateFlashState(viewModel.flash.value)
        cameraBinding.galleroCameraView.continuousFocus()
    }

    companion object {
        /**
         * Width to height ratio of the card finder: 320 / 218 is about 1.47, so the finder is
         * roughly one and a half times as wide as it is tall.
         */
        private val FINDER_ASPECT_RATIO = AspectRatio(320.0, 218.0)
    }

    /**
     * Attaches a new frame handler to the camera view and adds this view as a result handler, so
     * frames reach handle() below.
     */
    private fun setHicScanner(healthInsuranceCardScanner: HealthInsuranceCardScanner) {
        healthInsuranceCardScannerFrameHandler = HealthInsuranceCardScannerFrameHandler.attach(
            cameraBinding.galleroCameraView,
            healthInsuranceCardScanner
        )
        healthInsuranceCardScannerFrameHandler.addResultHandler(this)
    }

    /**
     * A null status leaves the current text as it is. For each status, a non-empty custom property
     * text wins; otherwise the string resource comes from the matching theme attribute.
     */
    private fun showCurrentDetectionStatus(status: EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus?) {
        status?.let {
            when (status) {
                EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus.FAILED_DETECTION -> {
                    if (detectionStatusFailedDetectionText != "") {
                        descriptionBinding.finderDescription.setText(detectionStatusFailedDetectionText)
                    } else {
                        val array = context.obtainStyledAttributes(
                            intArrayOf(R.attr.hic_detection_status_failed_detection_text)
                        )
                        // The finally block recycles the TypedArray even if reading the resource
                        // id throws.
                        val resourceId = try {
                            array.getResourceId(0, 0)
                        } finally {
                            array.recycle()
                        }
                        descriptionBinding.finderDescription.setText(resourceId)
                    }
                }
                EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus.INCOMPLETE_VALIDATION -> {
                    if (detectionStatusFailedValidationText != "") {
                        descriptionBinding.finderDescription.setText(detectionStatusFailedValidationText)
                    } else {
                        val array = context.obtainStyledAttributes(
                            intArrayOf(R.attr.hic_detection_status_failed_validation_text)
                        )
                        val resourceId = try {
                            array.getResourceId(0, 0)
                        } finally {
                            array.recycle()
                        }
                        descriptionBinding.finderDescription.setText(resourceId)
                    }
                }
                EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus.SUCCESS -> {
                    if (detectionStatusSuccessText != "") {
                        descriptionBinding.finderDescription.setText(detectionStatusSuccessText)
                    } else {
                        val array = context.obtainStyledAttributes(
                            intArrayOf(R.attr.hic_detection_status_success_text)
                        )
                        val resourceId = try {
                            array.getResourceId(0, 0)
                        } finally {
                            array.recycle()
                        }
                        descriptionBinding.finderDescription.setText(resourceId)
                    }
                }
                else -> {
                    if (detectionStatusDefaultText != "") {
                        descriptionBinding.finderDescription.setText(detectionStatusDefaultText)
                    } else {
                        val array = context.obtainStyledAttributes(
                            intArrayOf(R.attr.hic_finder_description)
                        )
                        val resourceId = try {
                            array.getResourceId(0, 0)
                        } finally {
                            array.recycle()
                        }
                        descriptionBinding.finderDescription.setText(resourceId)
                    }
                }
            }
        }
    }

    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        // The flow is collected only when a lifecycle owner is found for this view tree; otherwise
        // the permission placeholder is never updated.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraPermissionGranted.onEach { granted ->
                updateCameraPermissionView(granted)
            }.launchIn(scope)
        }
    }

    private fun subscribeViews(viewModel: IHealthInsuranceCardCameraView.ViewModel) {
        // As with the permission flow, nothing is collected when no lifecycle owner is found.
        // Collection stops when that owner's lifecycle scope is cancelled.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.cameraOpened.onEach { opened ->
                if (opened) {
                    cameraBinding.galleroCameraView.onResume()
                } else {
                    cameraBinding.galleroCameraView.onPause()
                }
            }.launchIn(scope)
            // While the view model asks to stop new frames, the handler is disabled, so no further
            // results arrive at handle().
            viewModel.stopNewFrames.onEach { stopped ->
                healthInsuranceCardScannerFrameHandler.enabled = !stopped
            }.launchIn(scope)
            viewModel.flash.onEach { flash ->
                updateFlashState(flash)
            }.launchIn(scope)
        }
    }

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        if (cameraPermissionGranted) {
            permissionBinding.root.visibility = View.GONE
        } else {
            permissionBinding.root.visibility = View.VISIBLE
        }
    }

    private fun updateFlashState(flash: Boolean) {
        // Flash changes made while the camera is closed are skipped here and applied later by
        // doOnCameraOpened.
        if (viewModel.cameraOpened.value) {
            cameraBinding.flashBtn.isChecked = flash
            cameraBinding.galleroCameraView.useFlash(flash)
        }
    }

    /**
     * The permission view model is stored before subscribing because the enable-camera button's
     * click listener reads this field.
     */
    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        this.permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)
    }

    override fun attachViewModel(viewModel: IHealthInsuranceCardCameraView.ViewModel) {
        this.viewModel = viewModel
        setHicScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    /**
     * Frame results are handled in two steps. A payload carrying a recognition result shows that
     * result's status, and a payload without one passes null, which leaves the text unchanged.
     * post queues the text change onto the UI thread, whichever thread calls handle. Every result,
     * including those of any other type, is then forwarded to the view model.
     */
    override fun handle(result: FrameResult): Boolean {
        if (result is FrameResult.FramePayload) {
            descriptionBinding.finderDescription.post {
                val recognitionResult = result.value as EuropeanHealthInsuranceCardRecognitionResult?
                showCurrentDetectionStatus(recognitionResult?.status)
            }
        } else if (result is FrameResult.Payload) {
            descriptionBinding.finderDescription.post {
                showCurrentDetectionStatus(null)
            }
        }
        viewModel.healthInsuranceCardScanned(result)
        return false
    }

    /**
     * With the CameraX engine, the camera view is bound to this view tree's lifecycle owner if one
     * exists. Preview mode starts as FILL_IN, and setCameraPreviewMode can change it later.
     */
    internal fun initCameraView() {
        if (CameraEngineHolder.currentEngine is CameraEngine.CameraXEngine) {
            findViewTreeLifecycleOwner()?.let { lifecycleOwner ->
                cameraBinding.galleroCameraView.setLifecycleOwner(lifecycleOwner)
            }
        }

        cameraBinding.galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        cameraBinding.galleroCameraView.setCameraOpenCallback(::doOnCameraOpened)
    }

    init {
        // Enlarge the finder's bottom inset when the placeholder below it is too small
        val finderBottomPlaceholderView = cameraBinding.finderBottomPlaceholder
        // When the placeholder is already laid out, its height is checked at once. Otherwise a
        // one-shot listener removes itself on the first layout change and checks then. Both
        // compare pixel heights; for example, a 40 px placeholder against a 96 px dimension sets
        // the finder's bottom inset to 96.
        if (ViewCompat.isLaidOut(finderBottomPlaceholderView) && !finderBottomPlaceholderView.isLayoutRequested) {
            if(finderBottomPlaceholderView.height < resources.getDimension(BaseR.dimen.extended_bottom_finder_inset)) {
                cameraBinding.finderOverlay.setFinderInset(bottom = resources.getDimension(BaseR.dimen.extended_bottom_finder_inset).roundToInt())
            }
        } else {
            finderBottomPlaceholderView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    if(view.height < resources.getDimension(BaseR.dimen.extended_bottom_finder_inset)) {
                        cameraBinding.finderOverlay.setFinderInset(bottom = resources.getDimension(BaseR.dimen.extended_bottom_finder_inset).roundToInt())
                    }
                }
            })
        }

        // These listeners read the lateinit viewModel, so attachViewModel must have run before the
        // first click.
        cameraBinding.cancelView.setOnClickListener { viewModel.onCancelClicked() }
        cameraBinding.flashBtn.setOnClickListener { viewModel.onFlashClicked() }
        val hasFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        // INVISIBLE rather than GONE keeps the button's space in the layout on devices without a
        // flash.
        cameraBinding.flashBtn.visibility = if (hasFlash) View.VISIBLE else View.INVISIBLE

        cameraBinding.finderOverlay.setRequiredAspectRatios(listOf(FINDER_ASPECT_RATIO))
        // The top toolbar is given to the finder overlay as its top safe area, so the finder is
        // placed relative to it.
        cameraBinding.finderOverlay.setViewAsTopSafeArea(cameraBinding.cameraTopToolbar)

        permissionBinding.enableCameraBtn.setOnClickListener { permissionViewModel.onActivateCameraPermission() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only on API 35 and above, the toolbar is padded by the top system-bar inset. The insets
        // are returned as consumed, so they are not passed on to child views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { v: View, insets: WindowInsetsCompat ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                cameraBinding.cameraTopToolbar.setPadding(0, bars.top, 0, 0)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * The camera is closed and the insets listener cleared before the superclass detaches the
     * view.
     */
    override fun onDetachedFromWindow() {
        cameraBinding.galleroCameraView.onCloseCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    override fun setCameraModule(cameraModule: CameraModule) {
        cameraBinding.galleroCameraView.setCameraModule(cameraModule)
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Any other mode leaves the camera view's orientation lock as it is.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> cameraBinding.galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> cameraBinding.galleroCameraView.lockToLandscape(true)
            else -> {}
        }
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        cameraBinding.galleroCameraView.setPreviewMode(cameraPreviewMode)
    }

    //region properties

    var detectionStatusFailedDetectionText: String = ""
    /**
     * Each of these texts, when non-empty, replaces the themed string shown for its recognition
     * status. Left empty, showCurrentDetectionStatus falls back to the theme attribute.
     */
    var detectionStatusFailedValidationText: String = ""
    var detectionStatusSuccessText: String = ""
    var detectionStatusDefaultText: String = ""

    //endregion
}
