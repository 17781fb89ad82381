/*
 * Reverses a mutable list in place using java.util.Collections.reverse.
 */
package collections

fun <T> MutableList<T>.reverse() {
    java.util.Collections.reverse(this)
}
