/*
 * Stores barcode screen results by result id in an Android LruCache capped at MAX_RESULTS entries.
 * After ten newer ids have been put, an older result is gone, and get then returns null just as it
 * does for an id never stored.
 */
package io.gallero.sdk.barcode.ui.result

import android.util.LruCache
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.ui.result.ResultStorage

/**
 * Keeps the most recent barcode screen results in memory; the oldest is dropped past MAX_RESULTS.
 */
class BarcodeScannerUiResultInternalLruStorage : ResultStorage<BarcodeScannerUiResultInternal> {

    /**
     * LruCache counts each entry as size one by default, so the limit is an entry count. A get
     * also marks its entry as most recently used, which delays its eviction.
     */
    private val cache = LruCache<String, BarcodeScannerUiResultInternal>(MAX_RESULTS)

    override val acceptedType: Class<BarcodeScannerUiResultInternal> = BarcodeScannerUiResultInternal::class.java

    override fun put(resultId: String, result: BarcodeScannerUiResultInternal) {
        cache.put(resultId, result)
    }

    override fun get(resultId: String): BarcodeScannerUiResultInternal? = cache.get(resultId)

    private companion object {
        const val MAX_RESULTS = 10
    }
}
