// Stand-in for the legacy analytics SDK's side of the Heap integration's bridge (not served), found by
// defaults.DefaultBridgeChannel through ServiceLoader (stubs/resources/META-INF/services) as the SDK's own jar would
// register it. It keeps what it is sent for the process and answers the replay properties from AnalyticsSdk's state:
// the visitor is its user id, the project the Heap environment of the latest session start (0 if not a number).
package sdk

import app.analytics2.BridgeChannel
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import models.SessionModels
import session.GoldenTriplet
import solraren.SolrarenSource

internal class HeapBridgeChannel : BridgeChannel {
    override val bridgeVersion = 1

    override fun registerSource(source: SolrarenSource) {
        AnalyticsSdk.heapSource = source
    }

    override fun sendHeapPageview(name: String, timestamp: Long) {
        pageviews += name to timestamp
    }

    override fun updateSession(session: SessionModels.SessionIdentity?) {
        HeapBridgeChannel.session = session
    }

    override fun sendSessionStart(triplet: GoldenTriplet) {
        sessionStarts += triplet
    }

    override fun getReplayProperties(timestamp: Date): BridgeChannel.ReplayProperties? {
        val (screenview, time) = AnalyticsSdk.screenviewAt(timestamp.time) ?: return null
        val project = sessionStarts.lastOrNull()?.environmentId?.toIntOrNull() ?: 0
        return BridgeChannel.ReplayProperties(project, screenview, AnalyticsSdk.sessionNumber, time, AnalyticsSdk.getUserId())
    }

    companion object {
        val pageviews = CopyOnWriteArrayList<Pair<String, Long>>()
        @Volatile
        var session: SessionModels.SessionIdentity? = null
        val sessionStarts = CopyOnWriteArrayList<GoldenTriplet>()
    }
}
