/*
 * Wraps the view model's import action as a no-argument click callback.
 */
package app.scan.document

internal fun ImportButtonHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onImportClicked() }
