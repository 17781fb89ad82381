/*
 * Lets camera code move a lifecycle by hand. Each method feeds one event to the registry, which
 * passes it on to observers such as CameraStateCallbackWrapper.
 */
package io.gallero.sdk.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A [LifecycleOwner] whose lifecycle is driven manually via
 * [startCamera], [stopCamera] and [destroyCamera].
 */
class CustomCameraLifecycleOwner : LifecycleOwner {

    /**
     * The registry starts in the INITIALIZED state, so the first startCamera takes observers
     * through ON_CREATE before ON_START.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    fun destroyCamera() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    fun startCamera() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    fun stopCamera() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
