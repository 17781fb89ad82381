/*
 * Does the same as TorchButtonHandler: each call runs onTorchClicked on the view model.
 */
package app.scan.document

internal fun TorchClickHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onTorchClicked() }
