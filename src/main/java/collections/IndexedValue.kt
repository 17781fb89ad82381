/*
 * Pairs an element with its zero-based position, as produced by IndexingIterator.
 */
package collections

data class IndexedValue<out T>(public val index: Int, public val value: T)
