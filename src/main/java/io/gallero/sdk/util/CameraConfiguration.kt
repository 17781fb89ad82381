/*
 * Captures the camera capability lists from a legacy Camera.Parameters and turns them, together
 * with Build device fields, into a text report built from string resources. loadCameraParameters
 * must run before toString includes any camera section; until then only the device part is
 * produced. Any list may stay null, and a null list renders as empty text.
 */
package io.gallero.sdk.util

import android.content.Context
import android.hardware.Camera
import android.os.Build
import resources.R

class CameraConfiguration {

    var supportedFlashModes: List<String>? = null
        private set
    var supportedFocusModes: List<String>? = null
        private set
    var supportedPictureFormats: List<Int>? = null
        private set
    var supportedPictureSizes: List<Camera.Size>? = null
        private set
    var supportedPreviewFormats: List<Int>? = null
        private set
    var supportedPreviewSizes: List<Camera.Size>? = null
        private set
    var isConigured: Boolean = false
        private set

    /**
     * Joins the sizes as "WxH" with the separator between them. For example, 640x480 and 1280x720
     * with ", " give "640x480, 1280x720". A null or empty list gives an empty string.
     */
    private fun joinSizes(separator: String, sizes: List<Camera.Size>?): String {
        var result = ""
        sizes?.forEach {
            if (result.isNotEmpty()) {
                result += separator
            }

            result += it.width.toString() + "x" + it.height
        }

        return result
    }

    /**
     * Copies all six lists and sets isConigured, which turns on the camera section of toString. A
     * later call replaces the earlier lists.
     */
    fun loadCameraParameters(parameters: Camera.Parameters) {
        supportedFlashModes = parameters.supportedFlashModes;
        supportedFocusModes = parameters.supportedFocusModes;

        supportedPreviewFormats = parameters.supportedPreviewFormats;
        supportedPictureFormats = parameters.supportedPictureFormats;

        supportedPreviewSizes = parameters.supportedPreviewSizes;
        supportedPictureSizes = parameters.supportedPictureSizes;
        isConigured = true
    }

    fun toString(context: Context): String {
        var s: String =
            context.getString(
                R.string.config_device_info,
                Build.PRODUCT,
                Build.DEVICE,
                Build.BOARD,
                Build.HARDWARE,
                Build.MANUFACTURER,
                Build.BRAND,
                Build.MODEL,
                Build.HARDWARE,
                Build.SERIAL,
                Build.FINGERPRINT)

        if (isConigured) {
            s += context.getString(
                R.string.config_camera_info,
                supportedFlashModes?.joinToString(", ") ?: "",
                supportedFocusModes?.joinToString(", ") ?: "",
                supportedPreviewFormats?.joinToString(", ") ?: "",
                supportedPictureFormats?.joinToString(", ") ?: "",
                joinSizes(", ", supportedPreviewSizes),
                joinSizes(", ", supportedPictureSizes))
        }

        return s
    }
}
