/*
 * Returns a click callback that forwards to the view model's onIntroIconClicked.
 */
package app.scan.document

internal fun IntroIconClickHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onIntroIconClicked() }
