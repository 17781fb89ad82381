/*
 * Maps lifecycle events onto a camera state callback: ON_START calls onResume and ON_STOP calls
 * onPause.
 */
package io.gallero.sdk.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import camera.CameraStateCallback

/**
 * Forwards lifecycle start and stop events to the given camera state callback.
 */
class CameraStateCallbackWrapper(val stateCallback: CameraStateCallback) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(lifecycleOwner: LifecycleOwner) {
        stateCallback.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(lifecycleOwner: LifecycleOwner) {
        stateCallback.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(lifecycleOwner: LifecycleOwner) {
        // Removing itself on ON_DESTROY stops any further events and keeps the destroyed lifecycle
        // from holding the callback.
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
