package io.gallero.sdk.ui.view.base

import io.gallero.sdk.ui.utils.Event

/**
 * Navigation asked for by the permission view model.
 */
sealed class PermissionEvents : Event {
    object RequestCameraPermission : PermissionEvents()
    object ShowCameraPermissionSetting : PermissionEvents()
}
