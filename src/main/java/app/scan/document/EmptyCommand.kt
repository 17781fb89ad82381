/*
 * A no-op command lambda that can be passed where nothing should run.
 */
package app.scan.document

val emptyCommand: () -> Unit = { }
