package io.gallero.sdk.ui.result

/**
 * Keeps results of type T under string ids.
 */
interface ResultStorage<T> {

    /** The class of the results this storage keeps. */
    val acceptedType: Class<T>

    fun put(resultId: String, result: T)

    /** Null when no result is kept under resultId. */
    fun get(resultId: String): T?
}
