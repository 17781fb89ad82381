/*
 * Rebinds the view model's frame handler to a camera view each time it is invoked. It does nothing
 * when skipUpdate is set. When reattach is set, it first re-registers resultHandler on the frame
 * handler.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.ui.camera.IGalleroCameraView

@Suppress("FunctionName")
class FrameHandlerLambda(
    private val skipUpdate: Boolean,
    private val reattach: Boolean,
    private val model: BaseBarcodeViewModel,
    private val resultHandler: BarcodeScannerFrameHandler.ResultHandler,
) : (IGalleroCameraView) -> Unit {

    override fun invoke(cameraView: IGalleroCameraView) {
        updateFrameHandlers(cameraView)
    }

    private fun updateFrameHandlers(cameraView: IGalleroCameraView) {
        if (skipUpdate) return
        if (reattach) {
            model.frameHandler.removeResultHandler(resultHandler)
            model.frameHandler.addResultHandler(resultHandler)
        }
        // Removing before adding means a repeated invocation on the same view does not depend on
        // how add treats an already registered handler.
        cameraView.removeFrameHandler(model.frameHandler)
        cameraView.addFrameHandler(model.frameHandler)
    }
}
