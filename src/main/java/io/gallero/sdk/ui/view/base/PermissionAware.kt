package io.gallero.sdk.ui.view.base

import android.app.Activity

/**
 * Asks for the camera permission on behalf of an activity.
 */
interface PermissionAware {
    fun init(activity: Activity)

    fun tryAskCameraPermission()

    fun activateCameraPermission()

    fun openPermissionSettings()
}
