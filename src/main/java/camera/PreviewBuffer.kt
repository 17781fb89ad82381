package camera

import io.gallero.sdk.camera.FrameHandler

/**
 * Hands the camera's preview frames to the attached frame handlers.
 */
interface PreviewBuffer {
    fun addFrameHandler(frameHandler: FrameHandler)
    fun removeFrameHandler(frameHandler: FrameHandler)
    fun getAttachedFrameHandler(frameHandlerClass: Class<out FrameHandler>): FrameHandler?
}
