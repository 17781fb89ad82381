/*
 * Returns a callback that does nothing, for places that require a handler.
 */
package app.scan.document

internal fun EmptyAction(): () -> Unit = {}
