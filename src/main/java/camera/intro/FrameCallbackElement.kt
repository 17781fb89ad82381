package camera.intro

/**
 * An overlay element told of each detected frame, after the frame's polygon has been placed.
 */
internal interface FrameCallbackElement : PolygonOverlay {
    fun onFrame()
}
