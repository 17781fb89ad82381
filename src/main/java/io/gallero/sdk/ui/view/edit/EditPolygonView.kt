/*
 * Hosts a polygon editor for one image: taps are forwarded to an attached view model, and flows
 * from that view model drive the bitmap, guide lines, rotation, polygon, button visibility and a
 * processing state. attachViewModel must run before any listener fires, because each listener
 * reads the lateinit view model. Flows are collected in the view tree's lifecycle scope, so
 * nothing is subscribed unless a lifecycle owner is found when attachViewModel runs. On API 35 and
 * up, system bar insets become padding on the top and bottom bars while the view is attached.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextHolder
import io.gallero.sdk.ui.docscanner.databinding.GalleroSdkPolygonViewBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EditPolygonView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), IEditPolygonView {

    /**
     * Set only in attachViewModel; a tap or drag before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editPolygonViewModel: IEditPolygonView.ViewModel
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * RelativeLayout.
     */
    internal val binding = GalleroSdkPolygonViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val sapManager = AppContextHolder.getSapManager()

    init {
        initViews()
    }

    private fun initViews() {
        // Rotate becomes clickable again once the image view reports that its animation has ended.
        binding.image.setEditPolygonAnimationEndListener {
            binding.rotate.isClickable = true
        }
        binding.image.setEditPolygonDragListener { isSelectedPolygon ->
            editPolygonViewModel.onSelectedPolygonStateChanged(isSelectedPolygon)
        }

        // Rotate, reset, detect and done check the license at tap time, so a license that turns
        // invalid after attach still routes to onLicenseInvalid; cancel has no check.
        binding.rotate.setOnClickListener {
            if (sapManager.licenseStatus.isValid) {
                editPolygonViewModel.onRotateClick()
            } else {
                editPolygonViewModel.onLicenseInvalid()
            }
        }

        binding.reset.setOnClickListener {
            if (sapManager.licenseStatus.isValid) {
                editPolygonViewModel.onResetClick()
            } else {
                editPolygonViewModel.onLicenseInvalid()
            }
        }

        binding.detect.setOnClickListener {
            if (sapManager.licenseStatus.isValid) {
                editPolygonViewModel.onDetectClick()
            } else {
                editPolygonViewModel.onLicenseInvalid()
            }
        }

        // After a drag state change, the image view's current polygon is pushed to the view model
        // so its copy follows the user's edits.
        binding.image.setEditPolygonDragStateListener {
            editPolygonViewModel.onPolygonUpdated(binding.image.polygon)
        }
        binding.cancel.setOnClickListener {
            editPolygonViewModel.onCancelClick()
        }
        binding.done.setOnClickListener {
            if (sapManager.licenseStatus.isValid) {
                editPolygonViewModel.onSaveClick()
            } else {
                editPolygonViewModel.onLicenseInvalid()
            }
        }
    }

    private fun subscribeViews(viewModel: IEditPolygonView.ViewModel) {
        // Without a lifecycle owner in the view tree nothing is subscribed
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return

        viewModel.image
            .onEach { image -> binding.image.setImageBitmap(image) }
            .launchIn(lifecycleOwner.lifecycleScope)

        // combine waits until both flows have emitted once, then redraws the lines whenever either
        // flow changes.
        combine(viewModel.horizontal, viewModel.vertical) { horizontal, vertical ->
            binding.image.setLines(horizontal, vertical)
        }.launchIn(lifecycleOwner.lifecycleScope)

        viewModel.rotation
            .onEach { rotation ->
                val angle = rotation.degrees
                // The angle is animated only when the view is attached; otherwise it is set
                // directly, so a view that is not yet on screen starts at the right angle.
                if (isAttachedToWindow) {
                    binding.image.setRotationAnimated(angle)
                } else {
                    binding.image.rotation = angle
                }
            }.launchIn(lifecycleOwner.lifecycleScope)

        // The magnifier is set up again after each bitmap, so it works from the image view's
        // current content.
        viewModel.image
            .onEach { image ->
                binding.image.setImageBitmap(image)
                binding.magnifier.setupMagnifier(binding.image)
            }
            .launchIn(lifecycleOwner.lifecycleScope)

        viewModel.polygon
            .onEach { polygon ->
                binding.image.setPolygon(polygon)
            }
            .launchIn(lifecycleOwner.lifecycleScope)

        viewModel.fullPolygonSelected
            .onEach { isFullPolygon ->
                binding.reset.run {
                    // A disabled button keeps its visibility; an enabled one is shown opposite to
                    // the other, e.g. a full polygon shows detect and hides reset.
                    if (isEnabled) {
                        visibility = if (isFullPolygon) GONE else VISIBLE
                        isClickable = true
                    }
                }
                binding.detect.run {
                    if (isEnabled) {
                        visibility = if (isFullPolygon) VISIBLE else GONE
                        isClickable = true
                    }
                }
            }.launchIn(lifecycleOwner.lifecycleScope)

        // While processing, point dragging and all five buttons are blocked, and both the progress
        // view and the fade animation run.
        viewModel.isProcessing
            .onEach { isProcessing ->
                binding.image.setPointsDraggable(!isProcessing)
                binding.rotate.isClickable = !isProcessing
                binding.detect.isClickable = !isProcessing
                binding.cancel.isClickable = !isProcessing
                binding.reset.isClickable = !isProcessing
                binding.done.isClickable = !isProcessing
                binding.progress.visibility = if (isProcessing) {
                    VISIBLE
                } else {
                    GONE
                }

                if (isProcessing) {
                    binding.fadeAnimationView.startProgressAnimation()
                } else {
                    binding.fadeAnimationView.stopProgressAnimation()
                }
            }
            .launchIn(lifecycleOwner.lifecycleScope)
    }

    /**
     * Subscriptions are made before the license check, so the hint is sent to a view model that is
     * already wired to the view.
     */
    override fun attachViewModel(viewModel: IEditPolygonView.ViewModel) {
        editPolygonViewModel = viewModel
        subscribeViews(viewModel)

        // Show warning/license hint if license is not valid:
        if (!sapManager.licenseStatus.isValid) {
            editPolygonViewModel.onLicenseInvalid()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                binding.topBar.setPadding(0, systemBarsInsets.top, 0, 0)
                binding.bottomBar.setPadding(0, 0, 0,  systemBarsInsets.bottom)

                // Returning CONSUMED stops the insets from reaching child views.
                WindowInsetsCompat.CONSUMED // Consumes all inset handling
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The listener is cleared on detach; the next attach installs a new one.
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        super.onDetachedFromWindow()
    }

    /**
     * The first child of each bar is swapped; both are removed before either is added, because
     * addView rejects a view that still has a parent.
     */
    fun swapButtons() {
        val topButtons = binding.topBar.getChildAt(0)
        val bottomButtons = binding.bottomBar.getChildAt(0)
        binding.topBar.removeView(topButtons)
        binding.bottomBar.removeView(bottomButtons)
        binding.topBar.addView(bottomButtons)
        binding.bottomBar.addView(topButtons)
    }
}
