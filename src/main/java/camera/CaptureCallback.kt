package camera

/**
 * Called on the UI thread when the camera has captured an image, before the picture callbacks get
 * its bytes.
 */
fun interface CaptureCallback {
    fun onImageCaptured()
}
