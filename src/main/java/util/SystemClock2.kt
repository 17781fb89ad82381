package util

import android.os.SystemClock

/** The monotonic clock timers read. */
class SystemClock2 {
    fun currentMillis(): Long = SystemClock.elapsedRealtime()
}
