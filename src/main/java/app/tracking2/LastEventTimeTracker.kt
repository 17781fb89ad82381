/*
 * Keeps the largest event timestamp seen since the last reset; earlier events arriving late never
 * lower it.
 */
package app.tracking2

import d9.Event
import n9.EventTracker

class LastEventTimeTracker : EventTracker {

    var lastEventTime = 0L

    override fun reset() {
        lastEventTime = 0
    }

    override fun onEvent(event: Event) {
        if (event.timestamp() > lastEventTime) {
            lastEventTime = event.timestamp()
        }
    }
}
