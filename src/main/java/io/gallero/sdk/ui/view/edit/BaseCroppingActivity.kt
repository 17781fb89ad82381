/*
 * Runs the cropping screen around an EditPolygonView. create inflates the layout, sends the view
 * model's navigation events to proceedNavigationEvent, applies the optional JSON configuration to
 * the widgets, and only then binds the view to the view model. A subclass must set the factory
 * before viewModel is first read. A PageCropped event ends the activity with RESULT_OK and the
 * page under "rtuResult", while cancel and licence events end it through the base class.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sap.SapManager
import io.gallero.sdk.ui.configuration.json.toColorInt
import io.gallero.sdk.ui.docscanner.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.configuration.json.toSdk
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base cropping activity: shows the page in the polygon editor and ends with the cropped page.
 */
abstract class BaseCroppingActivity : NFBaseActivity() {

    /**
     * Read only when viewModel is first accessed, since viewModels is lazy; it must be set by then
     * or access throws UninitializedPropertyAccessException.
     */
    lateinit var factory: ViewModelProvider.Factory

    lateinit var sapManager: SapManager

    val viewModel: EditPolygonViewModel by viewModels { factory }

    lateinit var editPolygonView: EditPolygonView

    override fun create(savedInstanceState: Bundle?) {
        setContentView(R.layout.gallero_sdk_activity_cropping)
        // Throws a NullPointerException if the layout has no polygonView, so the layout and this
        // id must stay in step.
        editPolygonView = findViewById<EditPolygonView>(R.id.polygonView)!!
        super.onCreate(savedInstanceState)

        // Collected in lifecycleScope, so events stop being handled once the activity is
        // destroyed.
        viewModel.navEvents.onEach { proceedNavigationEvent(it) }.launchIn(lifecycleScope)

        // The intent's Bundle and the parcelable inside it share the key CUSTOM_CONFIGURATION, as
        // CroppingActivity.newIntent writes them; with either one missing, the layout's defaults
        // stay.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.getParcelable<CroppingJsonConfiguration>("CUSTOM_CONFIGURATION")
            ?.let { applyConfiguration(it) }
        editPolygonView.attachViewModel(viewModel)
    }

    private fun proceedNavigationEvent(event: Event) {
        when (event) {
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is EditPolygonViewModel.PageCropped -> {
                // The page goes under "rtuResult", the key CroppingActivity.ResultContract reads
                // back; the cast throws ClassCastException if Page is not Parcelable.
                setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", event.page as Parcelable))
                finish()
            }
        }
    }

    /**
     * Each null field leaves the layout's value untouched; a colour string that is set is
     * converted by toColorInt as it is applied.
     */
    private fun applyConfiguration(config: CroppingJsonConfiguration) {
        val binding = editPolygonView.binding
        config.backgroundColor?.let { binding.root.setBackgroundColor(it.toColorInt()) }
        config.topBarBackgroundColor?.let { binding.topBar.setBackgroundColor(it.toColorInt()) }
        config.bottomBarBackgroundColor?.let { binding.bottomBar.setBackgroundColor(it.toColorInt()) }
        config.topBarButtonsActiveColor?.let {
            binding.cancel.setTextColor(it.toColorInt())
            binding.done.setTextColor(it.toColorInt())
        }
        config.bottomBarButtonsColor?.let {
            binding.detect.setTextColor(it.toColorInt())
            binding.reset.setTextColor(it.toColorInt())
            binding.rotate.setTextColor(it.toColorInt())
        }
        config.polygonColor?.let { binding.image.setEdgeColor(it.toColorInt()) }
        config.polygonColorMagnetic?.let { binding.image.setEdgeColorOnLine(it.toColorInt()) }
        config.anchorPointsColor?.let { binding.image.setAnchorPointsColor(it.toColorInt()) }
        config.cancelButtonTitle?.let { binding.cancel.text = it }
        config.doneButtonTitle?.let { binding.done.text = it }
        config.detectButtonTitle?.let { binding.detect.text = it }
        config.resetButtonTitle?.let { binding.reset.text = it }
        config.rotateButtonTitle?.let { binding.rotate.text = it }
        // Any set value, false included, goes to all five buttons, so false turns capitals off
        // where the layout had them on.
        config.useButtonsAllCaps?.let { allCaps ->
            listOf(binding.cancel, binding.done, binding.detect, binding.reset, binding.rotate).forEach { it.isAllCaps = allCaps }
        }
        // Only true hides the button; false and null leave its visibility as the layout set it.
        if (config.rotateButtonHidden == true) binding.rotate.visibility = android.view.View.GONE
        // Detect and reset go together: both are disabled and removed from the layout.
        if (config.detectResetButtonHidden == true) {
            binding.detect.isEnabled = false
            binding.reset.isEnabled = false
            binding.detect.visibility = android.view.View.GONE
            binding.reset.visibility = android.view.View.GONE
        }
        if (config.swapTopBottomButtons == true) editPolygonView.swapButtons()
        // Only the labels become content descriptions and the hints are not read here; a null
        // label sets a null description.
        config.accessibilityConfiguration?.let {
            binding.cancel.contentDescription = it.cancelButtonAccessibilityLabel
            binding.done.contentDescription = it.doneButtonAccessibilityLabel
            binding.detect.contentDescription = it.detectButtonAccessibilityLabel
            binding.reset.contentDescription = it.resetButtonAccessibilityLabel
            binding.rotate.contentDescription = it.rotateButtonAccessibilityLabel
        }
        // A null lock mode leaves requestedOrientation unchanged.
        when (config.orientationLockMode?.toSdk()) {
            OrientationMode.PORTRAIT -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            OrientationMode.LANDSCAPE -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            null -> Unit
        }
    }

    /**
     * Back does not finish the activity directly; it ends through the view model's Cancel event
     * and cancel().
     */
    override fun onBackPressed() {
        viewModel.onCancelClick()
    }
}
