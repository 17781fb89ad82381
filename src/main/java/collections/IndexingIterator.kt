package collections

/**
 * Wraps an iterator so "a", "b" yields (0, "a"), then (1, "b").
 */
internal class IndexingIterator<out T>(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private var index = 0
    override fun hasNext(): Boolean = iterator.hasNext()
    override fun next(): IndexedValue<T> {
        val current = index++
        // A negative index means the counter wrapped past Int.MAX_VALUE
        if (current < 0) throwIndexOverflow()
        return IndexedValue(current, iterator.next())
    }
}
