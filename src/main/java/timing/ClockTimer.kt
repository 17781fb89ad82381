package timing

import util.SystemClock2

/**
 * Timer that records the clock reading taken at its creation.
 */
class ClockTimer(private val systemClockInstantiable: SystemClock2) {

    /** Clock reading taken when this timer was created. */
    private val startMillis: Long = systemClockInstantiable.currentMillis()

    /**
     * These start at zero; only startMillis is read from the clock when the timer is created.
     */
    private var elapsedMillis: Long = 0L

    private var lastElapsedMillis: Long = 0L

    private var pendingMillis: Long = 0L

    private var accumulatedMillis: Long = 0L

    private var lastSampleMillis: Long = 0L

}
