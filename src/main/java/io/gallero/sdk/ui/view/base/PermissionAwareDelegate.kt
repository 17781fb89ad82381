/*
 * Requests the camera permission or opens this app's system settings page on behalf of an
 * activity. init must run first, because every other method reads the lateinit activity and would
 * otherwise throw UninitializedPropertyAccessException. Requests go through ActivityCompat with a
 * fixed request code, so the result arrives in that activity's permission callback.
 */
package io.gallero.sdk.ui.view.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat

class PermissionAwareDelegate : PermissionAware {
    companion object {
        private const val PACKAGE_SCHEME_NAME = "package"
    }

    private lateinit var activity: Activity

    override fun init(activity: Activity) {
        this.activity = activity
    }

    /**
     * Asks only when the system reports that no rationale is needed; when a rationale is due, the
     * call does nothing.
     */
    override fun tryAskCameraPermission() {
        val needRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.CAMERA
        )
        if (!needRequestPermission) {
            requestCameraPermission()
        }
    }

    override fun activateCameraPermission() {
        val needRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.CAMERA
        )
        // If no rationale is due, the user may have chosen not to be asked again, and a request
        // would show no dialog, so settings are opened instead.
        if (needRequestPermission) {
            requestCameraPermission()
        } else {
            openPermissionSettings()
        }
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                2726
        )
    }

    override fun openPermissionSettings() {
        // The "package" scheme URI selects this app's details page; FLAG_ACTIVITY_NEW_TASK opens
        // it in a separate task.
        activity.startActivity(Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts(
                        PACKAGE_SCHEME_NAME,
                        activity.packageName,
                        null
                )
        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }
}
