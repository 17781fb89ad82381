/*
 * Does the same as SnapButtonHandler: each call runs onSnapClicked on the view model.
 */
package app.scan.document

internal fun SnapClickHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onSnapClicked() }
