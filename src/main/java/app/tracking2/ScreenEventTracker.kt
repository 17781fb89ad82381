/*
 * Flags whether any ScreenEvent arrived since the last reset; other event types leave the flag
 * unchanged.
 */
package app.tracking2

import d9.Event
import n9.EventTracker
import p9.ScreenEvent

class ScreenEventTracker : EventTracker {

    var screenEventSeen = false

    override fun reset() {
        screenEventSeen = false
    }

    override fun onEvent(event: Event) {
        if(event is ScreenEvent) { screenEventSeen = true }
    }
}
