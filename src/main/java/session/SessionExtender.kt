package session

import java.util.Date

/**
 * Extends a running session, for example from a web view's "heapjs-extend-session" message.
 */
interface SessionExtender {
    fun extendSession(sessionId: String, preferredExpirationDate: Date)
}

interface SessionExtenderProvider {
    val sessionExtender: SessionExtender
}
