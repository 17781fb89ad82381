/*
 * Flags whether any SessionEvent arrived since the last reset; other event types leave the flag
 * unchanged.
 */
package app.tracking2

import d9.Event
import n9.EventTracker
import p9.SessionEvent

class SessionEventTracker : EventTracker {

    var sessionEventSeen = false

    override fun reset() {
        sessionEventSeen = false
    }

    override fun onEvent(event: Event) {
        if(event is SessionEvent) { sessionEventSeen = true }
    }
}
