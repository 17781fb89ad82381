/*
 * Each pass gets a fresh iterator from the factory, so indices restart at zero.
 */
package collections

internal class IndexingIterable<out T>(private val iteratorFactory: () -> Iterator<T>) :
    Iterable<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> = IndexingIterator(iteratorFactory())
}
