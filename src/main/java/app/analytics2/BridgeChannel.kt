package app.analytics2

import models.SessionModels
import session.GoldenTriplet
import solraren.SolrarenSource
import java.util.Date

/**
 * The channel between the Heap engine's integration source and the Solraren session-replay SDK.
 */
internal interface BridgeChannel {
    val bridgeVersion: Int

    fun registerSource(source: SolrarenSource)

    fun sendHeapPageview(name: String, timestamp: Long)

    fun updateSession(session: SessionModels.SessionIdentity?)

    fun sendSessionStart(triplet: GoldenTriplet)

    /**
     * The session-replay properties of the screen view recorded at [timestamp], or null when there
     * is none.
     */
    fun getReplayProperties(timestamp: Date): ReplayProperties?

    data class ReplayProperties(
        val projectId: Int,
        val pageviewId: Int,
        val sessionNumber: Int,
        val timestamp: Long,
        val visitorId: String,
    )
}
