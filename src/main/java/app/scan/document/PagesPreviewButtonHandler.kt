/*
 * Returns a click callback that forwards to the view model's onPagesPreviewClicked.
 */
package app.scan.document

internal fun PagesPreviewButtonHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onPagesPreviewClicked() }
