/*
 * Returns a click callback that forwards to the view model's onSnapClicked.
 */
package app.scan.document

internal fun SnapButtonHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onSnapClicked() }
