/*
 * Picks Camera1 settings from a Parameters object: the largest picture size by pixel count, the
 * largest size whose aspect ratio lies within 0.01 of the closest match, and a focus mode chosen
 * in order of preference with fallbacks.
 */
package io.gallero.sdk.util.snap

import android.hardware.Camera
import io.gallero.sdk.exceptions.camera.CameraParametersException
import kotlin.math.abs

/**
 * Choices of sizes and focus modes on Camera1 parameters.
 */
object Utils {

    /**
     * A null size list throws CameraParametersException, and so does an empty one, because
     * maxByOrNull then gives null.
     */
    @JvmStatic
    @Throws(CameraParametersException::class)
    fun getLargestPictureSize(parameters: Camera.Parameters): Camera.Size =
        parameters.supportedPictureSizes?.maxByOrNull { it.width * it.height }
            ?: throw CameraParametersException("Could not get a list of camera picture sizes. Camera parameters are invalid.")

    /**
     * The largest size whose aspect ratio is closest to the given one.
     */
    @JvmStatic
    fun getLargestSizeWithAspectRatioMatch(sizes: List<Camera.Size>, aspectRatio: Double): Camera.Size {
        // On an empty list, minOf and maxBy throw NoSuchElementException. For example, with a
        // target of 1.333, 1920x1080 (difference 0.444) and 640x480 (difference 0), only 640x480
        // is kept.
        val closest = sizes.minOf { abs(it.width.toDouble() / it.height - aspectRatio) }
        return sizes.filter { abs(it.width.toDouble() / it.height - aspectRatio) - closest < 0.01 }
            .maxBy { it.width * it.height }
    }

    @JvmStatic
    fun enableAutoFocus(parameters: Camera.Parameters) {
        val modes = parameters.supportedFocusModes ?: return
        when {
            Camera.Parameters.FOCUS_MODE_AUTO in modes -> parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            Camera.Parameters.FOCUS_MODE_MACRO in modes -> parameters.focusMode = Camera.Parameters.FOCUS_MODE_MACRO
        }
    }

    @JvmStatic
    fun enableContinuousFocus(parameters: Camera.Parameters) {
        // If neither continuous mode is supported, auto and then macro are tried; with none of
        // them supported, or a null list, the focus mode stays unchanged.
        val modes = parameters.supportedFocusModes ?: return
        when {
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE in modes -> parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO in modes -> parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
            else -> enableAutoFocus(parameters)
        }
    }
}
