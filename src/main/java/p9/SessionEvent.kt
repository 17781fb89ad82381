package p9

import d9.Event

/** The start of a session. */
class SessionEvent(private val timestamp: Long) : Event {
    override fun timestamp() = timestamp
}
