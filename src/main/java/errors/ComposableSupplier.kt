package errors

/**
 * Supplies a new value on each call; AssetModule's exception factories are these.
 */
fun interface ComposableSupplier<T> {
    fun invoke(): T
}
