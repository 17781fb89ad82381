package defaults

import app.analytics2.BridgeChannel
import java.util.Date
import java.util.ServiceLoader
import logging.Logger
import models.SessionModels
import session.GoldenTriplet
import solraren.SolrarenSource

/**
 * The channel to the Solraren session-replay SDK found on the classpath through [ServiceLoader].
 * With none, nothing is sent, the bridge version is 0 and there are no replay properties.
 */
internal class DefaultBridgeChannel : BridgeChannel {
    private val sdk: BridgeChannel? by lazy {
        ServiceLoader.load(BridgeChannel::class.java, BridgeChannel::class.java.classLoader).firstOrNull()
            .also { if (it == null) Logger.debug("No Solraren session-replay SDK found; the integration sends nothing.") }
    }

    override val bridgeVersion: Int
        get() = sdk?.bridgeVersion ?: 0

    override fun registerSource(source: SolrarenSource) {
        sdk?.registerSource(source)
    }

    override fun sendHeapPageview(name: String, timestamp: Long) {
        sdk?.sendHeapPageview(name, timestamp)
    }

    override fun updateSession(session: SessionModels.SessionIdentity?) {
        sdk?.updateSession(session)
    }

    override fun sendSessionStart(triplet: GoldenTriplet) {
        sdk?.sendSessionStart(triplet)
    }

    override fun getReplayProperties(timestamp: Date): BridgeChannel.ReplayProperties? =
        sdk?.getReplayProperties(timestamp)
}
