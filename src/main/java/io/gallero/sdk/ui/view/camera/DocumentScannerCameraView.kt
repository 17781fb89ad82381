/*
 * A document-scanning camera screen built on a FrameLayout: it inflates its own layout, sends
 * button clicks to a view model, and mirrors the view model's flows into the embedded scanner view
 * and its controls. attachViewModel hands the view model's scanner to the scanner view, whose
 * frame callback reports detection status back to the view model, and then collects the view
 * model's flows on the view tree's lifecycle scope. If no lifecycle owner is found, those flows
 * are not collected. Auto-snap, forced guidance and detection status are combined into a hint that
 * stays visible for a fixed time. The picture-processing flag switches the controls between a busy
 * state and the live preview.
 */
package io.gallero.sdk.ui.view.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.transition.Slide
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.document.ui.IDocumentScannerViewCallback
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.setViewAsTopSafeArea
import io.gallero.sdk.ui.docscanner.R
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkCameraViewBinding
import io.gallero.sdk.ui.view.base.IPermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import camera.CameraModule
import camera.CameraPreviewMode

class DocumentScannerCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ICameraView {

    companion object {
        /**
         * How long a hint stays visible before hideHintRunnable hides it, in milliseconds.
         */
        private const val HINT_DELAY_MS: Long = 5000
        /**
         * Delay after the camera opens before the shutter button gets its click listener. Until
         * then, taps do nothing and snap events are dropped, because the snapEvent handler checks
         * hasOnClickListeners.
         */
        private const val TAKE_PICTURE_BTN_DELAY_MILLIS = 1000L
    }

    /**
     * Format string for the save button label, with the snapped page count as its only argument.
     * When empty, a plural string resource is used instead.
     */
    var pageText: String = ""

    /**
     * Format string for the save button's content description, with the page count as its
     * argument. When empty, the description is cleared to null.
     */
    var pageTextContentDescription: String = ""

    /**
     * Custom hint texts, one per detection status. Each one left empty falls back to the string
     * resource named by the matching theme attribute in showUserGuidance.
     */
    var hintTooDark: String = ""

    var hintTooNoisy: String = ""

    var hintNothingDetected: String = ""

    var hintBadAspectRatio: String = ""

    var hintBadAngles: String = ""

    var hintTooSmall: String = ""

    var hintOffCenter: String = ""

    /**
     * Used for OK, and also for OK_BUT_BAD_ASPECT_RATIO when orientation mismatch is ignored.
     */
    var hintDontMove: String = ""

    /**
     * Status whose hint is currently shown. showUserGuidance rewrites the hint only when the new
     * status differs, and every hide path resets this to null so the same status can show its hint
     * again.
     */
    private var previousDetectionStatus: DocumentDetectionStatus? = null
    /**
     * Created with the thread that builds the view. It carries the pending hide callbacks, which
     * showUserGuidance clears before scheduling a new one.
     */
    private val hintHandler = Handler()
    /**
     * Besides hiding, it forgets the last status. A status that is still reported after the
     * timeout therefore shows its hint again on the next emission.
     */
    private val hideHintRunnable: () -> Unit = {
        binding.hint.visibility = View.GONE
        previousDetectionStatus = null
    }

    var binding: GalleroSdkCameraViewBinding
    var permissionBinding: GalleroSdkCameraViewPermissionPlaceholderBinding

    private lateinit var viewModel: ICameraView.ViewModel
    private lateinit var permissionViewModel: IPermissionViewModel

    init {
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child.
        binding = GalleroSdkCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
        permissionBinding = binding.cameraPermissionView
        binding.documentScannerView.finderViewController.setViewAsTopSafeArea(binding.cameraTopToolbar)

        binding.apply {
            cancelBtn.setOnClickListener { onCancelClick(it) }
            saveBtn.setOnClickListener { onSaveClick(it) }
            autoSnapBtn.setOnClickListener { onAutoSnapClick(it) }
            multiPageBtn.setOnClickListener { onMultiPageClick(it) }
            flashBtn.setOnClickListener { onFlashClick(it) }
        }
        permissionBinding.apply {
            enableCameraBtn.setOnClickListener { onEnableCameraClick(it) }
        }

        // The flash button is only offered when the device reports a camera flash.
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            binding.flashBtn.visibility = View.VISIBLE
        } else {
            binding.flashBtn.visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On API 35 and newer, the toolbars and shutter container are padded by the system bar
        // insets. Returning CONSUMED keeps these insets from being passed on to child views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.cameraTopToolbar.setPadding(0, systemInsets.top, 0, 0)
                binding.cameraBottomToolbar.setPadding(0, 0, 0, systemInsets.bottom)
                binding.shutterBtnContainer.setPadding(0, 0, 0, systemInsets.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * The camera is closed and the insets listener removed before super, so neither outlives the
     * view's attachment.
     */
    override fun onDetachedFromWindow() {
        binding.documentScannerView.viewController.closeCamera()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    /**
     * This and the next two setters only store values on the scanner view's camera configuration.
     */
    override fun setCameraModule(cameraModule: CameraModule) {
        binding.documentScannerView.cameraConfiguration.cameraModule = cameraModule
    }

    override fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        binding.documentScannerView.cameraConfiguration.cameraOrientationMode = cameraOrientationMode
    }

    override fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        binding.documentScannerView.cameraConfiguration.cameraPreviewMode = cameraPreviewMode
    }

    private fun onAutoSnapClick(view: View) {
        viewModel.onAutoSnappingClicked()
    }

    private fun onCancelClick(view: View?) {
        viewModel.onCancelClicked()
    }

    /**
     * Shows the current hint text, announces it for accessibility, and schedules the hide after
     * HINT_DELAY_MS. The only caller first clears older callbacks, so just the newest timer runs.
     */
    private fun displayHint() {
        binding.hint.visibility = View.VISIBLE
        binding.hint.announceForAccessibility(binding.hint.text)
        hintHandler.postDelayed({
            hideHintRunnable()
        }, HINT_DELAY_MS)
    }

    private fun onEnableCameraClick(v: View?) {
        permissionViewModel.onActivateCameraPermission()
    }

    private fun onSaveClick(view: View) {
        viewModel.onSavePagesClicked()
    }

    private fun onMultiPageClick(view: View) {
        viewModel.onMultiPageClicked()
    }

    private fun onFlashClick(view: View) {
        viewModel.onFlashClicked()
    }

    /**
     * Does not cancel a pending hide callback. That callback later sets GONE again and resets
     * previousDetectionStatus.
     */
    private fun hideHint() {
        binding.hint.text = ""
        binding.hint.visibility = View.GONE
    }

    /**
     * Disabling the shutter blocks repeated snaps. It is enabled again when updateCameraMode runs
     * with pictureProcessing false.
     */
    private fun makeSnap() {
        binding.shutterBtn.isEnabled = false
        binding.documentScannerView
            .viewController.takePicture(false)
    }

    /**
     * One snapshot of four view-model flows, rebuilt each time any of them emits and handed to
     * updateCameraMode.
     */
    data class CameraViewState(
        val autoSnapping: Boolean,
        val forceUserGuidance: Boolean,
        val pictureProcessing: Boolean,
        val multiPage: Boolean
    )

    //region ui subscriptions

    private fun updateCameraPermissionView(cameraPermissionGranted: Boolean) = if (cameraPermissionGranted) {
        /**
         * The permission placeholder covers the camera only while permission is not granted.
         */
        permissionBinding.cameraPermissionView.visibility = View.GONE
    } else {
        permissionBinding.cameraPermissionView.visibility = View.VISIBLE
    }

    /**
     * The subscription needs a view tree lifecycle owner, so call this after the view is in a
     * hierarchy that has one.
     */
    override fun attachPermissionViewModel(viewModel: IPermissionViewModel) {
        permissionViewModel = viewModel
        subscribePermissionViewModel(viewModel)

    }

    /**
     * viewModel must be stored first, because the scanner callbacks and every subscription read
     * it. The scanner is set before subscribing, so the flows act on a configured scanner view.
     */
    override fun attachViewModel(viewModel: ICameraView.ViewModel) {
        this.viewModel = viewModel
        setDocumentScanner(viewModel.scanner)
        subscribeViews(viewModel)
    }

    /**
     * Collection runs in the owner's lifecycleScope and ends when that owner is destroyed.
     */
    private fun subscribePermissionViewModel(viewModel: IPermissionViewModel) {
        findViewTreeLifecycleOwner()?.apply {
            viewModel.cameraPermissionGranted.onEach {
                updateCameraPermissionView(it)
            }.launchIn(lifecycleScope)
        }
    }

    private fun subscribeViews(viewModel: ICameraView.ViewModel) {
        findViewTreeLifecycleOwner()?.apply {
            // The open state drives the controller: true resumes it and false pauses it.
            viewModel.cameraOpened.onEach {
                if (it) {
                    binding.documentScannerView.viewController.onResume()
                } else {
                    binding.documentScannerView.viewController.onPause()
                }
            }.launchIn(lifecycleScope)

            // A true value stops frame processing. updateCameraMode and updateAutoSnappingState
            // also set this flag, so the most recent call wins.
            viewModel.stopNewFrames.onEach {
                binding.documentScannerView.viewController.setFrameProcessingEnabled(!it)
            }.launchIn(lifecycleScope)

            viewModel.flash.onEach {
                updateFlashState(it)
            }.launchIn(lifecycleScope)

            // multiPage feeds both the checkbox here and the combined CameraViewState below.
            viewModel.multiPage.onEach {
                updateMultiPageState(it)
            }.launchIn(lifecycleScope)

            // combine emits once all four flows have a value, then again on any change. For
            // example, when pictureProcessing goes from true to false, updateCameraMode runs with
            // the current autoSnapping and guidance values and re-enables the controls.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.pictureProcessing,
                viewModel.multiPage
            ) { autoSnapping, forceUserGuidance, pictureProcessing, multiPage ->
                CameraViewState(autoSnapping, forceUserGuidance, pictureProcessing, multiPage)
            }.onEach {
                updateCameraMode(it)
            }.launchIn(lifecycleScope)

            // The hint update is posted to the hint view's queue instead of being applied inside
            // the collector. The lambda's Boolean result is discarded, and launchIn only drives
            // the collection.
            combine(
                viewModel.autoSnapping,
                viewModel.forceUserGuidance,
                viewModel.detectionStatus
            ) { autoSnapping, forceUserGuidance, detectionStatus ->
                binding.hint.post { showUserGuidance(detectionStatus, autoSnapping, forceUserGuidance) }
            }.launchIn(lifecycleScope)

            // Each required ratio is copied into the scanner's AspectRatio type, keeping width and
            // height.
            viewModel.requiredAspectRatio.onEach { ratios ->
                val converted = ratios.map {
                    AspectRatio(it.width, it.height)
                }
                binding.documentScannerView.viewController.setRequiredAspectRatios(converted)
            }.launchIn(lifecycleScope)

            viewModel.snappedPagesCount.onEach { updateSaveBtn(it) }.launchIn(lifecycleScope)

            // A null sensitivity leaves the controller's current setting unchanged.
            viewModel.autosnapSensitivity.onEach { sensitivity ->
                sensitivity?.let {
                    binding.documentScannerView.viewController.setAutoSnappingSensitivity(it)
                }
            }.launchIn(lifecycleScope)

            viewModel.ignoreOrientationMistmatch.onEach { ignore ->
                binding.documentScannerView.viewController.ignoreOrientationMismatch = ignore
            }.launchIn(lifecycleScope)

            // Snap events are ignored until onCameraOpen has attached the shutter listener.
            viewModel.snapEvent.onEach {
                if (binding.shutterBtn.hasOnClickListeners()) makeSnap()
            }.launchIn(lifecycleScope)
        }
    }
    //endregion

    //region actions

    fun initCameraView() {
        // Camera start-up is delegated to the scanner view. The callback registered in
        // setDocumentScanner reports when the camera opens.
        binding.documentScannerView.initCamera()
    }
    //endregion

    //region setting documentScanner

    private fun setDocumentScanner(documentScanner: DocumentScanner) {
        with(binding.documentScannerView) {
            // The frame callback forwards each detected frame's status to the view model, reports
            // a plain Payload as an invalid license, and returns false for every frame.
            initScanningBehavior(documentScanner, { frameResult ->
                when (frameResult) {
                    is FrameResult.FramePayload -> {
                        viewModel.updateScanningStatus((frameResult.value as DocumentScannerFrameHandler.DetectedFrame).detectionStatus)
                    }
                    is FrameResult.Payload -> viewModel.onLicenseInvalid()
                    else -> Unit
                }
                return@initScanningBehavior false
            }, object : IDocumentScannerViewCallback {
                // Applies the shutter sound setting and the current flash value, then reports the
                // camera as open. Manual snapping is wired only TAKE_PICTURE_BTN_DELAY_MILLIS
                // later.
                override fun onCameraOpen() {
                    cameraConfiguration.setShutterSound(viewModel.shutterSoundEnabled.value)
                    // updateFlashState returns early while viewModel.cameraOpened is false. It
                    // runs before onCameraOpened here, so whether flash is applied depends on that
                    // flow's value at this moment.
                    updateFlashState(viewModel.flash.value)
                    viewModel.onCameraOpened()
                    binding.documentScannerView.postDelayed({
                        binding.shutterBtn.setOnClickListener { makeSnap() }
                    }, TAKE_PICTURE_BTN_DELAY_MILLIS)
                }

                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    this@DocumentScannerCameraView.onPictureTaken(image, captureInfo)
                }
            })
        }
    }

    /**
     * Passes the image bytes and capture info unchanged to the view model.
     */
    private fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
        viewModel.pageSnapped(image, captureInfo)
    }
    //endregion

    //region updating views
    private fun updateMultiPageState(multiPage: Boolean) {
        // Ignored while the camera is closed. updateCameraMode re-applies multiPage from the view
        // model when processing ends.
        if (!viewModel.cameraOpened.value) return
        binding.multiPageBtn.setChecked(multiPage)
    }

    /**
     * Ignored while the camera is closed. Otherwise it syncs both the toggle and the actual flash.
     */
    private fun updateFlashState(flash: Boolean) {
        if (!viewModel.cameraOpened.value) return
        binding.flashBtn.setChecked(flash)
        binding.documentScannerView.viewController.useFlash(flash)
    }

    private suspend fun updateCameraMode(state: CameraViewState) {
        with(binding) {
            // All five controls are disabled while a picture is processed and enabled again
            // afterwards.
            progressView.visibility = if (state.pictureProcessing) View.VISIBLE else View.GONE
            flashBtn.isEnabled = !state.pictureProcessing
            autoSnapBtn.isEnabled = !state.pictureProcessing
            multiPageBtn.isEnabled = !state.pictureProcessing
            shutterBtn.isEnabled = !state.pictureProcessing
            saveBtn.isEnabled = !state.pictureProcessing

            // While processing, detection and auto-snapping stop, the polygon and hint are hidden,
            // and the shutter slides out.
            if (state.pictureProcessing) {
                documentScannerView.viewController.setFrameProcessingEnabled(false)
                documentScannerView.viewController.setAutoSnappingEnabled(false)

                fadeAnimationView.startProgressAnimation()
                documentScannerView.polygonConfiguration.isPolygonViewVisible = false
                hint.visibility = View.GONE
                TransitionManager.beginDelayedTransition(cameraRootLayout, Slide())
                shutterBtn.visibility = View.GONE
            } else {
                // After processing, auto-snap and guidance are re-applied and the preview resumes
                // with continuous focus. The shutter slides back unless the view model keeps it
                // hidden.
                fadeAnimationView.stopProgressAnimation()

                updateAutoSnappingState(state.autoSnapping, state.forceUserGuidance)

                multiPageBtn.setChecked(viewModel.multiPage.value)

                cameraTopToolbar.visibility = View.VISIBLE
                documentScannerView.viewController.continuousFocus()
                documentScannerView.viewController.startPreview()

                if (!viewModel.shutterButtonHidden) {
                    TransitionManager.beginDelayedTransition(cameraRootLayout, Slide())
                    shutterBtn.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The polygon and frame processing stay on when either flag is set. For example, autoSnap
     * false with forceUserGuidance true shows the polygon and processes frames for hints, but
     * auto-snapping stays off.
     */
    private suspend fun updateAutoSnappingState(autoSnap: Boolean, forceUserGuidance: Boolean) {
        with(binding) {
            autoSnapBtn.isChecked = autoSnap
            documentScannerView.polygonConfiguration.isPolygonViewVisible = autoSnap || forceUserGuidance
            documentScannerView.viewController.setFrameProcessingEnabled(autoSnap || forceUserGuidance)

            if (autoSnap) {
                shutterBtn.showAutoButton()
                // Without a lifecycle owner this coroutine never starts, and auto-snapping stays
                // in its previous state.
                findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    // Enable auto-snapping one second later, following the current button state
                    delay(TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS))
                    documentScannerView.viewController.setAutoSnappingEnabled(binding.autoSnapBtn.isChecked)
                }
            } else {
                shutterBtn.showManualButton()
                documentScannerView.viewController.setAutoSnappingEnabled(false)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSaveBtn(snappedPagesCount: Int) {
        // With pageText empty, the count is used both to pick the plural form and as its argument.
        // With pageText "Pages (%d)" and a count of 3, the label reads "Pages (3)".
        if (pageText == "") binding.saveBtn.text = resources.getQuantityString(io.gallero.sdk.ui.base.R.plurals.snapped_pages_count, snappedPagesCount, snappedPagesCount) else binding.saveBtn.text = String.format(pageText, snappedPagesCount)

        if (pageTextContentDescription.isEmpty()) binding.saveBtn.contentDescription = null else binding.saveBtn.contentDescription = String.format(pageTextContentDescription, snappedPagesCount)

        // The save button is hidden until at least one page is snapped.
        binding.saveBtn.visibility = if (snappedPagesCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * True only in manual mode without guidance, where no hint is shown.
     */
    private fun manualSnapNoGuidance(forceUserGuidance: Boolean, autoSnapping: Boolean): Boolean {
        return !forceUserGuidance && !autoSnapping
    }

    /**
     * True for manual mode with forced guidance when the status allows a shot. OK always allows
     * one, OK_BUT_BAD_ASPECT_RATIO allows one only when orientation mismatch is ignored, and null
     * or any other status does not.
     */
    private fun manualSnapGuidanceStatusOk(autoSnapping: Boolean, forceUserGuidance: Boolean, status: DocumentDetectionStatus?): Boolean {
        val shutterEnabled = when {
            status == DocumentDetectionStatus.OK ->  true
            status == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> viewModel.ignoreOrientationMistmatch.value
            else -> false
        }
        return !autoSnapping && forceUserGuidance && shutterEnabled
    }

    private fun showUserGuidance(status: DocumentDetectionStatus?, autoSnapping: Boolean, forceUserGuidance: Boolean) {
        val manualSnapGuidanceStatusOk = manualSnapGuidanceStatusOk(autoSnapping, forceUserGuidance, status)

        // The hint is hidden when there is nothing to guide: manual mode without guidance, or
        // guided manual mode with an acceptable document.
        if (manualSnapGuidanceStatusOk || manualSnapNoGuidance(forceUserGuidance, autoSnapping)) {
            hideHint()
            previousDetectionStatus = null
            return
        }

        // Compared by reference. A repeated status keeps the current hint and its timer. A null
        // status after a shown hint reaches the else branch and hides it.
        if (previousDetectionStatus !== status) {
            // Clears the old hide timer, so the new hint gets the full HINT_DELAY_MS.
            hintHandler.removeCallbacksAndMessages(null)
            when(status) {
                DocumentDetectionStatus.OK -> {
                    if (hintDontMove == "")
                    {
                        // Without a custom hint, the text comes from the theme attribute
                        var text = -1
                        // Reads the string resource id from the theme. The TypedArray is recycled
                        // in finally even if the lookup throws.
                        val textThemeAttr = intArrayOf(R.attr.dont_move_hint)
                        context.obtainStyledAttributes(textThemeAttr).run {
                            try {
                                text = getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                        binding.hint.setText(text)
                    }
                    else binding.hint.text = hintDontMove
                }
                DocumentDetectionStatus.OK_BUT_TOO_SMALL -> {
                    if (hintTooSmall == "")
                    {
                        var text = -1
                        val textThemeAttr = intArrayOf(R.attr.too_small_hint)
                        context.obtainStyledAttributes(textThemeAttr).run {
                            try {
                                text = getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                        binding.hint.setText(text)
                    }
                    else binding.hint.text = hintTooSmall
                }
                DocumentDetectionStatus.OK_BUT_OFF_CENTER -> {
                    if (hintOffCenter == "")
                    {
                        var text = -1
                        val textThemeAttr = intArrayOf(R.attr.off_center_hint)
                        context.obtainStyledAttributes(textThemeAttr).run {
                            try {
                                text = getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                        binding.hint.setText(text)
                    }
                    else binding.hint.text = hintOffCenter
                }
                DocumentDetectionStatus.OK_BUT_BAD_ANGLES -> {
                    if (hintBadAngles == "")
                    {
                        var text = -1
                        val textThemeAttr = intArrayOf(R.attr.bad_angles_hint)
                        context.obtainStyledAttributes(textThemeAttr).run {
                            try {
                                text = getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                        binding.hint.setText(text)
                    }
                    else binding.hint.text = hintBadAngles
                }
                DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> {
                    // In guided manual mode this status with mismatch ignored has already returned
                    // above, so this path is reached with auto-snapping on. The document counts as
                    // acceptable there, so the don't-move hint is shown.
                    if (viewModel.ignoreOrientationMistmatch.value) {
                        if (hintDontMove == "") {
                            var text = -1
                            val textThemeAttr = intArrayOf(R.attr.dont_move_hint)
                            context.obtainStyledAttributes(textThemeAttr).run {
                                try {
                                    text = getResourceId(0, 0)
                                } finally {
                                    recycle()
                                }
                            }
                            binding.hint.setText(text)
                        } else binding.hint.text = hintDontMove

                    } else {
                        if (hintBadAspectRatio == "")
                        {
                            var text = -1
                            val textThemeAttr = intArrayOf(R.attr.bad_aspect_ratio_hint)
                            context.obtainStyledAttributes(textThemeAttr).run {
                                try {
                                    text = getResourceId(0, 0)
                                } finally {
                                    recycle()
                                }
                            }
                            binding.hint.setText(text)
                        }
                        else binding.hint.text = hintBadAspectRatio
                    }
                }
                DocumentDetectionStatus.ERROR_NOTHING_DETECTED -> {
                    if (hintNothingDetected == "")
                    {
                        var text = -1
                        val textThemeAttr = intArrayOf(R.attr.nothing_detected_hint)
                        context.obtainStyledAttributes(textThemeAttr).run {
                            try {
                                text = getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                        binding.hint.setText(text)
                    }
                    else binding.hint.text = hintNothingDetected
                }
                DocumentDetectionStatus.ERROR_TOO_NOISY -> {
                    if (hintTooNoisy == "")
                    {
                        var text = -1
                        val textThemeAttr = intArrayOf(R.attr.too_noisy_hint)
                        context.obtainStyledAttributes(textThemeAttr).run {
                            try {
                                text = getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                        binding.hint.setText(text)
                    }
                    else binding.hint.text = hintTooNoisy
                }
                DocumentDetectionStatus.ERROR_TOO_DARK -> {
                    if (hintTooDark == "")
                    {
                        var text = -1
                        val textThemeAttr = intArrayOf(R.attr.too_dark_hint)
                        context.obtainStyledAttributes(textThemeAttr).run {
                            try {
                                text = getResourceId(0, 0)
                            } finally {
                                recycle()
                            }
                        }
                        binding.hint.setText(text)
                    }
                    else binding.hint.text = hintTooDark
                }
                else -> {
                    // Any other status, including null, hides the hint and forgets the last
                    // status.
                    hideHint()
                    previousDetectionStatus = null
                    return
                }
            }
            // Remembering the status stops later identical emissions from restarting the timer.
            previousDetectionStatus = status
            displayHint()
        }
    }
    //endregion

}
