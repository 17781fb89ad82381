/*
 * A hook lambda that returns at once without any work.
 */
package app.scan.document

val emptyHook: () -> Unit = { }
