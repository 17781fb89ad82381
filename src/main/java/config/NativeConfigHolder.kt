package config

/**
 * What the host app sets natively for the document data extractor screen, beside its JSON
 * configuration: whether the screen keeps scanning after a result (the camera stays in use), in
 * which case a result goes back to scanning instead of ending the screen. Off unless set.
 */
class NativeConfigHolder(private val cameraAvailable: Boolean = false) {
    fun isCameraAvailable(): Boolean = cameraAvailable
}
