package camera

/**
 * Configuration of the camera backend used by the SDK.
 *
 * The SDK provides three camera engines:
 *  - [CameraXEngine] uses CameraX under the hood.
 *  - [CwacCameraEngine] uses the CWAC camera library under the hood.
 *  - [MockCameraEngine] uses a [ResourceProvider] instead of a real camera.
 */
sealed class CameraEngine {

    /**
     * Prints as "CwacCamera" rather than the object name.
     */
    data object CwacCameraEngine : CameraEngine() {
        override fun toString(): String {
            return "CwacCamera"
        }
    }

    /**
     * Properties are var, so changing one after the instance is used as a map key or set element
     * changes equals and hashCode and breaks lookup.
     */
    data class CameraXEngine(
        /**
         * Which [CameraModule] to use - i.e. front/back facing
         */
        var cameraModule: CameraModule = CameraModule.BACK,

        /**
         * Allows to (horizontally) flip the data that comes from CamerX's [androidx.camera.core.ImageAnalysis]
         */
        var mirrorAnalyzerFrame: Boolean = false,

        /**
         * Whether the maximum snapping size is forced
         */
        var forceMaxSnappingSize: Boolean = false,

        /**
         * Whether the maximum snapping quality is forced
         */
        var forceMaxSnappingQuality: Boolean = false,

        /**
         * Optional frame rate limit for the analyzer, `null` if none is set
         */
        var customAnalyzerFpsLimit: Float? = null
    ) : CameraEngine() {
        /**
         * Lists every property by hand, so a new property must be added here too.
         */
        override fun toString(): String {
            return "CameraX(cameraModule=$cameraModule, mirrorAnalyzerFrame=$mirrorAnalyzerFrame, " +
                "forceMaxSnappingSize=$forceMaxSnappingSize, forceMaxSnappingQuality=$forceMaxSnappingQuality, " +
                "customAnalyzerFpsLimit=$customAnalyzerFpsLimit)"
        }
    }

    /**
     * @see [MockCameraEngine.showDebugImage]
     * @see [MockCameraEngine.resourceProvider]
     */
    data class MockCameraEngine(
        val resourceProvider: ResourceProvider,
        val forceImageUploadOnSamePath: Boolean = false,
        val showDebugImage: Boolean = false,
        val tryHideFinderView: Boolean = true,
        val tryHidePolygonView: Boolean = false,
        val delayBetweenFramesMs: Long = 250,
        val imageFileReadAttemptLimit: Int = 15,
        val imageFileReadAttemptDelay: Long = 500,
    ) : CameraEngine() {

        /**
         * Lists every property by hand; resourceProvider is printed through its own toString.
         */
        override fun toString(): String {
            return "Mock(resourceProvider=$resourceProvider, forceImageUploadOnSamePath=$forceImageUploadOnSamePath, " +
                "showDebugImage=$showDebugImage, tryHideFinderView=$tryHideFinderView, " +
                "tryHidePolygonView=$tryHidePolygonView, delayBetweenFramesMs=$delayBetweenFramesMs, " +
                "imageFileReadAttemptLimit=$imageFileReadAttemptLimit, imageFileReadAttemptDelay=$imageFileReadAttemptDelay)"
        }

        /**
         * Empty companion so extension functions can be declared on MockCameraEngine.Companion.
         */
        companion object
    }
}
