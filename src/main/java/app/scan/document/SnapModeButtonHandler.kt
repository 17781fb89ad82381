/*
 * Returns a click callback that forwards to the view model's onSnapModeClicked.
 */
package app.scan.document

internal fun SnapModeButtonHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onSnapModeClicked() }
