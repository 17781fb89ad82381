/*
 * Skips frames for intervalMs after activate. shouldSkip answers false until activate is first
 * called and again after reset.
 */
package io.gallero.sdk.barcode

/**
 * After activate, frames are skipped until the interval has passed.
 */
class SuccessFrameDebouncer(private var intervalMs: Long) {

    private var activatedAt: Long? = null

    fun shouldSkip(): Boolean {
        val start = activatedAt ?: return false
        // Example: with interval 500 and activation at 1000, the call returns true at 1499 and
        // false at 1500.
        return System.currentTimeMillis() - start < intervalMs
    }

    fun activate() {
        activatedAt = System.currentTimeMillis()
    }

    fun setInterval(intervalMs: Long) {
        this.intervalMs = intervalMs
    }

    fun reset() {
        activatedAt = null
    }
}
