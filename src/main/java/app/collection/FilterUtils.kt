/*
 * Filters a collection by riding on count. A wrapper predicate copies each accepted element into a
 * new ArrayList while count visits it, and the list is returned while the count is discarded.
 */
package app.collection

@Suppress("UNCHECKED_CAST")
internal fun <T> Collection<T?>.filter(predicate: (T?) -> Boolean) = filterInto(predicate) as Collection<T>
internal fun <T> Collection<T>.filterInto(predicate: (T) -> Boolean): Collection<T> {
    val result = ArrayList<T>()
    // Every element accepted by the predicate is also collected into result.
    count(FilterPredicate(predicate, result))
    return result
}

private class FilterPredicate<T>(
    private val predicate: (T) -> Boolean,
    private val result: MutableList<T>,
) : (T) -> Boolean {
    /**
     * Returning true lets count tally the element as well, while the add records it.
     */
    override fun invoke(it: T): Boolean {
        if (predicate(it)) {
            result.add(it)
            return true
        }
        return false
    }
}
