/*
 * Returns a click callback that forwards to the view model's onTorchClicked.
 */
package app.scan.document

internal fun TorchButtonHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onTorchClicked() }
