package app.common

/**
 * A function from [T] to [R] that the analytics services are handed (e.g. the view and activity
 * exclusion predicates).
 */
fun interface ServiceComponent<T, R> {
    fun apply(value: T): R
}
