/*
 * Does the same as ImportButtonHandler: each call runs onImportClicked on the view model.
 */
package app.scan.document

internal fun ImportClickHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onImportClicked() }
