package io.gallero.sdk.docprocessing

import java.io.IOException

/**
 * Told about each object once its processing has finished.
 */
interface ProcessorMonitor<T> {
    @Throws(IOException::class)
    fun onProcessed(objectToProcess: T)
}
