package collections

/**
 * Thrown by IndexingIterator when its index counter wraps past Int.MAX_VALUE.
 */
internal fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
