package p9

import d9.Event

/** A screen display. */
class ScreenEvent(private val timestamp: Long) : Event {
    override fun timestamp() = timestamp
}
