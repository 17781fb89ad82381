package callbacks

import session.GoldenTriplet
import java.util.Date

/**
 * The Heap engine's session calls the Solraren integration may make.
 */
internal interface SessionManager {
    /**
     * Extends the current session, or starts a new one when it has expired, and names it.
     */
    fun getOrCreateSession(date: Date): GoldenTriplet?
}
