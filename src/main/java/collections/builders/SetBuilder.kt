package collections.builders

/**
 * Set that buildSet fills and then hands out read-only through [build].
 */
internal class SetBuilder<E> : java.util.LinkedHashSet<E>() {
    fun build(): Set<E> = java.util.Collections.unmodifiableSet(this)
}
