package camera

/**
 * Global holder of the currently used [CameraEngine]
 */
internal object CameraEngineHolder {
    /**
     * Shared process-wide; holds CameraX with default settings until reassigned.
     */
    var currentEngine: CameraEngine = CameraEngine.CameraXEngine()
}
