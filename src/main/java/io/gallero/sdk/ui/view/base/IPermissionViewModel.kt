/*
 * Contract for reporting camera permission state and reacting to permission actions.
 */
package io.gallero.sdk.ui.view.base

import kotlinx.coroutines.flow.SharedFlow

interface IPermissionViewModel {
    val cameraPermissionGranted: SharedFlow<Boolean>

    fun cameraPermissionChanged()

    fun checkPermission()

    fun onActivateCameraPermission()
}
