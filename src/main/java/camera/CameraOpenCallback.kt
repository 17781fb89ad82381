package camera

/**
 * Called once the camera has been opened and the preview runs.
 */
fun interface CameraOpenCallback {
    fun onCameraOpened()

    companion object {
        @JvmField
        val NO_OP = CameraOpenCallback { }
    }
}
