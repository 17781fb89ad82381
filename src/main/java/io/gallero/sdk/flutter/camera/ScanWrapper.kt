/*
 * The camera view is looked up once, during construction, so it is fixed after the view is built.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.flutter.FlutterResources
import io.gallero.sdk.ui.camera.GalleroCameraXView

/**
 * A FrameLayout that inflates gallero_wrapper into itself and exposes the camera view found inside
 * it.
 */
@Suppress("MemberVisibilityCanBePrivate")
class ScanWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var cameraView: GalleroCameraXView? = null

    init {
        // The inflation must come before findViewById, or the lookup below finds nothing.
        init()
        cameraView = findViewById(FlutterResources.Id.cameraView)
    }

    fun getCameraXView(): GalleroCameraXView {
        // Throws a NullPointerException if the inflated layout had no view with the cameraView id.
        return cameraView!!
    }

    private fun init() {
        View.inflate(context, FlutterResources.layout.gallero_wrapper, this)
    }
}
