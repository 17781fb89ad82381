/*
 * A callback that does nothing when it is invoked.
 */
package app.scan.document

val emptyCallback: () -> Unit = { }
