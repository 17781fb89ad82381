package camera

/**
 * A finder view that lays itself out for the camera frame size and the preview mode.
 */
interface CameraFinderView {
    fun setCameraParameters(frameWidth: Int, frameHeight: Int, previewMode: CameraPreviewMode)
}
