/*
 * A task lambda that finishes at once and does no work.
 */
package app.scan.document

val emptyTask: () -> Unit = { }
