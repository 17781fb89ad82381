/*
 * Does the same as SnapModeButtonHandler: each call runs onSnapModeClicked on the view model.
 */
package app.scan.document

internal fun SnapModeClickHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onSnapModeClicked() }
