/*
 * A shared no-op lambda for places that need a callback.
 */
package app.scan.document

val emptyAction: () -> Unit = { }
