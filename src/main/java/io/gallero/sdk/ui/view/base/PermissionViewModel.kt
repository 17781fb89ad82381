/*
 * Publishes camera permission state through a shared flow and turns a missing permission or a
 * settings request into navigation events through the delegated Router. Each check collects the
 * use case's flow in viewModelScope, so collection stops when the view model is cleared. Each call
 * starts a new collection that keeps running alongside earlier ones.
 */
package io.gallero.sdk.ui.view.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PermissionViewModel(private val checkCameraPermissionUseCase: CheckCameraPermissionUseCase) : ViewModel(), Router by RouterImpl(), IPermissionViewModel {

    /**
     * With no replay, a value emitted before the view subscribes is lost, and a late subscriber
     * gets no state; the one-slot buffer lets an emission proceed without waiting for a slow
     * collector.
     */
    override val cameraPermissionGranted: MutableSharedFlow<Boolean> = MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 1
    )

    /**
     * Publishes the result only, with no navigation, and collects on viewModelScope's dispatcher
     * rather than IO.
     */
    override fun cameraPermissionChanged() {
        checkCameraPermissionUseCase.checkCameraPermission()
                .onEach { cameraPermissionGranted.emit(it) }
                .launchIn(viewModelScope)
    }

    /**
     * flowOn moves the use case flow and the onEach block onto Dispatchers.IO.
     */
    override fun checkPermission() {
        checkCameraPermissionUseCase
                .checkCameraPermission()
                .onEach {
                    // A denial sends the request event before the value is published.
                    if (!it) {
                        navigate(PermissionEvents.RequestCameraPermission)
                    }
                    cameraPermissionGranted.emit(it)
                }
                .flowOn(Dispatchers.IO)
                .launchIn(viewModelScope)
    }

    override fun onActivateCameraPermission() {
        viewModelScope.launch {
            navigate(PermissionEvents.ShowCameraPermissionSetting)
        }
    }
}
