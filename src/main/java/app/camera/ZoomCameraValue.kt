/*
 * Zoom factor with applyValue flag; pinch updates set it false.
 */
package app.camera

data class ZoomCameraValue(
    val zoomFactor: Float,
    val applyValue: Boolean = true
)
