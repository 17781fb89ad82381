package app.action

import app.tracking.SolrarenProperties
import java.util.Date

/**
 * A tracked event that the Solraren integration may tag with its session-replay properties.
 */
interface ReplayEvent {
    val timestamp: Date

    fun setSolrarenProperties(solrarenProperties: SolrarenProperties?)
}
