/*
 * Returns a callback that reports a denied permission to the view model through onPermissionDeny.
 */
package app.scan.document

internal fun PermissionDenyHandler(viewModel: DocumentCaptureViewModel): () -> Unit =
    { viewModel.onPermissionDeny() }
