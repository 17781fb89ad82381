package camera

/**
 * Told when a picture is requested from the camera view and when the request is cancelled.
 */
interface CameraTakePictureCallback {
    fun onTakePictureRequested()
    fun onTakePictureCancelled()
}
