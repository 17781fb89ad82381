/*
 * Builds the single camera view that matches the selected CameraEngine, keeps it as child 0, and
 * forwards the camera API to it through galleroCameraView inherited from GalleroCameraWrapper.
 * recreateCameraView detaches the old lifecycle observer and removes the old view before building
 * the new one, so cameraLifecycleObserver and observedLifecycle describe the view it built last.
 * The classic view is resumed and paused by an observer on the custom lifecycle. The CameraX and
 * mock views are handed a LifecycleOwner directly. Camera-open events are re-posted to the view's
 * message queue, with an extra delay for the classic engine.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner

import camera.CameraEngine
import camera.CameraEngineHolder
import camera.CameraOpenCallback

import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.GalleroCameraView
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView

import androidx.core.view.children

/**
 * Hosts exactly one engine-specific camera view as child 0 and forwards the camera API to it
 * through galleroCameraView.
 */
open class GalleroCameraContainerView(
    context: Context,
    attrs: AttributeSet,
) : GalleroCameraWrapper(context, attrs) {

    /**
     * Read from CameraEngineHolder once, at construction, and changed only by a rebuild. Later
     * changes in the holder do not replace the view. setCameraOpenCallback also reads it to pick
     * the delay.
     */
    private var cameraViewType: CameraEngine = CameraEngineHolder.currentEngine

    /**
     * These two are kept together so the next rebuild can remove the observer from the exact
     * lifecycle it was added to. Both stay null unless the current view is the classic one and a
     * custom owner existed.
     */
    private var cameraLifecycleObserver: CameraLifecycleObserver? = null
    private var observedLifecycle: Lifecycle? = null

    init {
        // This runs after the base class has created customCameraLifecycleOwner, so a first
        // classic view can register its observer. externalLifecycleOwner is still null here, so
        // the CameraX and mock views fall back to the custom owner.
        recreateCameraView(cameraViewType)
    }

    /**
     * The view is rebuilt only when the engine changes. Setting the same engine keeps the current
     * view, its callbacks and its observer.
     */
    private fun setCameraViewType(value: CameraEngine) {
        if (cameraViewType != value) {
            cameraViewType = value
            recreateCameraView(value)
        } else {
            cameraViewType = value
        }
    }

    /**
     * Callers can also call this directly, and then it rebuilds even for the current engine. The
     * old observer is detached before any view is removed, so a later lifecycle event cannot
     * resume or pause a view that is being thrown away.
     */
    fun recreateCameraView(value: CameraEngine) {
        cameraViewType = value
        val oldLifecycle = observedLifecycle
        cameraLifecycleObserver?.let { oldLifecycle?.removeObserver(it) }
        cameraLifecycleObserver = null
        observedLifecycle = null
        // Remove any camera view that was created for a previous engine
        children.toList().forEach { view ->
            if (view is GalleroCameraXView ||
                view is GalleroCameraView ||
                view is GalleroMockCameraView
            ) {
                // A removed observer gets no ON_STOP, so a classic camera it started is released here.
                if (view is GalleroCameraView && oldLifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
                    view.pauseCamera()
                }
                // Only the three camera view types are removed. Any other children stay in place
                // above the new view.
                removeView(view)
            }
        }

        val cameraView: FrameLayout
        val iCameraView: IGalleroCameraView

        when (value) {
            CameraEngine.CwacCameraEngine -> {
                // The container starts and pauses the classic view only through the custom
                // lifecycle; externalLifecycleOwner plays no part. If customCameraLifecycleOwner
                // is null, no observer is added and observedLifecycle stays null.
                cameraView = GalleroCameraView(context).also { iCameraView = it }
                customCameraLifecycleOwner?.lifecycle?.apply {
                    // AndroidX replays missed events to a newly added observer. So if the custom
                    // lifecycle is already STARTED, the new view gets ON_START and resumes at
                    // once.
                    cameraLifecycleObserver = CameraLifecycleObserver(cameraView as GalleroCameraView)
                        .also { addObserver(it) }
                    observedLifecycle = this
                }
            }

            is CameraEngine.CameraXEngine -> {
                cameraView = GalleroCameraXView(context).also { iCameraView = it }
                // Owners are tried in this order: the one passed to setLifecycleOwner, then the
                // custom owner, then the view-tree owner. The view-tree owner can be null while
                // the container is not attached.
                iCameraView.setLifecycleOwner(
                    externalLifecycleOwner
                        ?: customCameraLifecycleOwner
                        ?: findViewTreeLifecycleOwner()
                )
            }

            is CameraEngine.MockCameraEngine -> {
                cameraView = GalleroMockCameraView(context).also { iCameraView = it }
                iCameraView.setLifecycleOwner(
                    externalLifecycleOwner
                        ?: customCameraLifecycleOwner
                        ?: findViewTreeLifecycleOwner()
                )
            }
        }
        // From here on, all forwarding in this class and its base targets the new view. Callbacks
        // and settings given to the previous view are not re-applied.
        galleroCameraView = iCameraView
        // Index 0 puts the camera below every other child, because FrameLayout draws its children
        // in index order.
        addView(
            cameraView,
            0,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
    }

    override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
        return galleroCameraView?.getAttachedFrameHandler(clazz)
    }

    override fun getDelayAfterFocusCompleteMs(): Long {
        return galleroCameraView?.getDelayAfterFocusCompleteMs() ?: 0L
    }

    override fun getLifecycleOwner(): LifecycleOwner? {
        return galleroCameraView?.getLifecycleOwner()
    }

    override fun getPinchToZoomListener(): GalleroCameraXView.PinchToZoomCallback? {
        return galleroCameraView?.getPinchToZoomListener()
    }

    /**
     * With no camera view, these getters return defaults: a 0 ms delay and a ZoomRange from 0f to
     * 0f.
     */
    override fun getSupportedZoomRange(): ZoomRange {
        return galleroCameraView?.getSupportedZoomRange() ?: ZoomRange(0f, 0f)
    }

    override fun isSnapAnimationEnabled(enabled: Boolean) {
        galleroCameraView?.isSnapAnimationEnabled(enabled)
    }

    override fun setAnalyzerFpsLimit(fps: Float) {
        galleroCameraView?.setAnalyzerFpsLimit(fps)
    }

    override fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback) {
        // The wrapper is registered on the current view through the base class, which throws if
        // there is none. The engine is read when the open event arrives, not when the callback is
        // set.
        super.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                when (cameraViewType) {
                    CameraEngine.CwacCameraEngine -> {
                        // Classic engine: the caller is told DELAY_AFTER_CAMERA_OPEN_MS (300 ms)
                        // later, on this view's message queue.
                        postDelayed(
                            {
                                cameraOpenCallback.onCameraOpened()
                            },
                            DELAY_AFTER_CAMERA_OPEN_MS,
                        )
                    }

                    is CameraEngine.CameraXEngine, is CameraEngine.MockCameraEngine -> {
                        // CameraX and mock: the call is posted to the queue, so it runs after the
                        // engine's own callback has returned.
                        post {
                            cameraOpenCallback.onCameraOpened()
                        }
                    }
                }
            }
        })
    }

    override fun setDelayAfterFocusCompleteMs(value: Long) {
        galleroCameraView?.setDelayAfterFocusCompleteMs(value)
    }

    /**
     * Clearing the custom owner means later onPause, onResume and onCloseCamera only run their
     * check. A later classic rebuild then registers no observer.
     */
    override fun setLifecycleOwner(value: LifecycleOwner?) {
        customCameraLifecycleOwner = null
        externalLifecycleOwner = value
        galleroCameraView?.setLifecycleOwner(externalLifecycleOwner)
    }

    /**
     * Unlike the base version, this skips requireCameraView, so it does nothing when there is no
     * camera view.
     */
    override fun setPhysicalZoom(zoomRatio: Float) {
        galleroCameraView?.setPhysicalZoom(zoomRatio)
    }

    override fun setPinchToZoomListener(value: GalleroCameraXView.PinchToZoomCallback?) {
        galleroCameraView?.setPinchToZoomListener(value)
    }

    override fun setSquareFrameSizeEnabled(enabled: Boolean) {
        galleroCameraView?.setSquareFrameSizeEnabled(enabled)
    }

    override fun setSupportedZoomRange(value: ZoomRange) {
        galleroCameraView?.setSupportedZoomRange(value)
    }

    companion object {
        const val DELAY_AFTER_CAMERA_OPEN_MS = 300L
    }

    // Starts and stops the classic camera view together with the custom lifecycle
    class CameraLifecycleObserver(private val cameraView: GalleroCameraView) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart(lifecycleOwner: LifecycleOwner) {
            cameraView.resumeCamera()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop(lifecycleOwner: LifecycleOwner) {
            cameraView.pauseCamera()
        }
    }
}
