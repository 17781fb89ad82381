/*
 * A trigger lambda that does nothing when it is fired.
 */
package app.scan.document

val emptyTrigger: () -> Unit = { }
