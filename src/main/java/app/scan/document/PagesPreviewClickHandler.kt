/*
 * Does the same as PagesPreviewButtonHandler: each call runs onPagesPreviewClicked on the view
 * model.
 */
package app.scan.document

internal fun PagesPreviewClickHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onPagesPreviewClicked() }
