/*
 * Declares an empty sealed class with no state or members.
 */
package app.collection

internal sealed class PrivateConstructorTag
