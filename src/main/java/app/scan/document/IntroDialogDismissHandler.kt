/*
 * Returns a callback that asks the view model to dismiss the intro dialog.
 */
package app.scan.document

internal fun IntroDialogDismissHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.dismissIntroDialog() }
