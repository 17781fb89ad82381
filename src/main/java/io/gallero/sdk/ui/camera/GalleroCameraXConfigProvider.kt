/*
 * Builds a CameraX configuration on top of the Camera2 defaults, changing only the camera factory,
 * and computes a target rotation for use cases. Both read Build.MANUFACTURER and Build.MODEL on
 * every call, so nothing is cached.
 */
package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import android.os.Build
import android.view.Display
import android.view.Surface
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import x.G0_2
import x.S1_2

interface GalleroCameraXConfigProvider : CameraXConfig.Provider {
    @SuppressLint("RestrictedApi")
    override fun getCameraXConfig(): CameraXConfig {
        // The two matched models get a factory from S1_2 and every other device from G0_2; all
        // other Camera2 defaults are kept.
        return CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
            .setCameraFactoryProvider { context, cameraThreadConfig, availableCameraIds ->
                if (Build.MANUFACTURER == "Mitac_International_Corp" &&
                    (Build.MODEL == "Kiron RC9855W" || Build.MODEL == "Kiron RC9955W")) {
                    S1_2(context, cameraThreadConfig, availableCameraIds)
                } else {
                    G0_2(context, cameraThreadConfig, availableCameraIds)
                }
            }
            .build()
    }

    companion object {
        @JvmStatic
        fun getCameraTargetRotation(display: Display, cameraSensorOrientation: Int?): Int {
            if (Build.MANUFACTURER == "Mitac_International_Corp" && Build.MODEL == "Kiron RC9955W") {
                // A null sensor orientation, or any value other than 270, keeps the display
                // rotation unchanged even on the matched model.
                if (cameraSensorOrientation == null || cameraSensorOrientation != 270) {
                    return display.rotation
                }
                // With a 270-degree sensor the rotation turns by 180 degrees, e.g. ROTATION_90
                // becomes ROTATION_270; an unknown value passes through.
                return when (display.rotation) {
                    Surface.ROTATION_0 -> Surface.ROTATION_180
                    Surface.ROTATION_90 -> Surface.ROTATION_270
                    Surface.ROTATION_180 -> Surface.ROTATION_0
                    Surface.ROTATION_270 -> Surface.ROTATION_90
                    else -> display.rotation
                }
            }
            return display.rotation
        }
    }
}
