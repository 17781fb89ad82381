/*
 * Wraps an action in a new lambda that calls it when invoked.
 */
package app.scan.document

fun invoke(action: () -> Unit): () -> Unit = { action() }
