/*
 * Remembers the Activity last reported as shown and passes every report to the listeners, storing
 * it first so listeners read it from currentActivity.
 */
package lifecycle

import core.ActivityInfo
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The Activity last reported as shown, and who listens to Activity changes.
 */
object ActivityTracker {
    private val listeners = CopyOnWriteArraySet<Listener>()

    @Volatile
    private var current: ActivityInfo? = null

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun currentActivity(): ActivityInfo? = current

    fun onActivityShown(activity: ActivityInfo) {
        current = activity
        // Unlike AppStateTracker, listeners hear repeats of the same Activity too.
        listeners.forEach { it.onActivity(activity) }
    }

    interface Listener {
        fun onActivity(activity: ActivityInfo)
    }
}
