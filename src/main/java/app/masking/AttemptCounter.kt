/*
 * Tracks an attempt count against a fixed limit of 20.
 */
package app.masking

internal class AttemptCounter {
    private var count = 0
    /**
     * Returns the value before incrementing, so the first call gives 0.
     */
    fun nextCount() = count++
    fun isLimitReached() = count >= MAX_COUNT
    fun reset() {
        count = 0
    }

    companion object {
        private const val MAX_COUNT = 20
    }
}
