/*
 * An event lambda that ignores every call and has no effects.
 */
package app.scan.document

val emptyEvent: () -> Unit = { }
