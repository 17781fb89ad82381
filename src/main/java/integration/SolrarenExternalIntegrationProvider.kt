package integration

import java.util.Date

/**
 * Holds the Solraren integration once it has joined the engine; the engine forwards pageviews and session
 * resumptions to it.
 */
class SolrarenExternalIntegrationProvider {
    @Volatile
    var integration: ExternalIntegration? = null
}

interface ExternalIntegration {
    fun onScreenView(title: String?, timestamp: Date)

    fun onSessionResume()
}
