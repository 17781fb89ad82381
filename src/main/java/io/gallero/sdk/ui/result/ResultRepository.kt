package io.gallero.sdk.ui.result

import java.util.UUID

/**
 * Hands screens' results over by id: addResult stores a result under a new id, getResult finds it
 * again (a screen passes only the id back through its Intent).
 */
abstract class ResultRepository<T>(private val storage: ResultStorage<T>) {

    /** A stored result with the id it is kept under. */
    class StoredResult<T>(val resultId: String, val result: T)

    val acceptedType: Class<T>
        get() = storage.acceptedType

    fun addResult(result: T): StoredResult<T> {
        val resultId = UUID.randomUUID().toString()
        storage.put(resultId, result)
        return StoredResult(resultId, result)
    }

    /** Null when the storage no longer holds the result. */
    fun getResult(resultId: String): T? = storage.get(resultId)
}
