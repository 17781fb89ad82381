package camera

/**
 * How the camera preview is placed in its view: FILL_IN covers the whole view and crops the frame,
 * FIT_IN shows the whole frame inside the view.
 */
enum class CameraPreviewMode {
    FILL_IN,
    FIT_IN
}
