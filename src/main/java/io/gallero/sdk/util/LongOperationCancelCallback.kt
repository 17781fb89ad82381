package io.gallero.sdk.util

/**
 * Asked by a long operation between its steps whether it should stop.
 */
interface LongOperationCancelCallback {
    val isCanceled: Boolean
}
