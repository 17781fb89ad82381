package camera

import io.gallero.sdk.camera.FrameResult

/**
 * Receives the results a frame handler produces; returns true when the result was consumed.
 */
fun interface FrameResultHandler {
    fun handle(result: FrameResult): Boolean
}
