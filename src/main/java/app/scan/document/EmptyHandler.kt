/*
 * A handler lambda whose body is empty, so calling it does nothing.
 */
package app.scan.document

val emptyHandler: () -> Unit = { }
