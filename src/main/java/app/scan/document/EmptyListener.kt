/*
 * A listener lambda that does nothing each time it is called.
 */
package app.scan.document

val emptyListener: () -> Unit = { }
