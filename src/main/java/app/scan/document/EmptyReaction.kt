/*
 * A reaction lambda with an empty body that changes no state.
 */
package app.scan.document

val emptyReaction: () -> Unit = { }
