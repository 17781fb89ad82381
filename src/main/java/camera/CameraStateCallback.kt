package camera

/**
 * Follows the camera's lifecycle: onResume when it starts, onPause when it stops.
 */
interface CameraStateCallback {
    fun onResume()
    fun onPause()
}
