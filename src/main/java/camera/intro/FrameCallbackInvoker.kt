/*
 * Notifies the frame-callback overlay that a frame was processed; if none was found it does
 * nothing.
 */
package camera.intro

import kotlinx.coroutines.CoroutineScope

internal class FrameCallbackInvoker(
    private val frameCallbackElement: FrameCallbackElement?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        frameCallbackElement?.onFrame()
    }
}
