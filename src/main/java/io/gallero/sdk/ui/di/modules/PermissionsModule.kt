/*
 * Builds a PermissionViewModel around the camera permission check use case, creating a new one on
 * every call.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase

class PermissionsModule {
    fun provideBarcodeCameraViewModel(checkCameraPermissionUseCase: CheckCameraPermissionUseCase): ViewModel =
        PermissionViewModel(checkCameraPermissionUseCase)
}
