package app.session.replay

import app.action.NamedAction
import app.logging.Logger2
import app.tracking.TrackEvent
import solraren.SolrarenSource

class AsyncSessionReplayPropertiesTransformer(
    private val solrarenIntegrationSourceProvider: SolrarenSource.SourceHolder
) : NamedAction("async_session_replay_properties_transformer", true) {

    override fun execute(event: TrackEvent) {
        val solrarenSource2 = solrarenIntegrationSourceProvider
        val solrarenSource3 = event.solrarenProperties
        // Events that already carry Solraren properties are left as they are and never
        // overwritten.
        if (solrarenSource3 != null) {
            Logger2.log("AsyncSessionReplayPropertiesTransformer early exit: " + event.hashCode() + ".")
            return
        }
        val solrarenSource = solrarenSource2.getSource()
        // With no source held, the event passes through unchanged.
        if (solrarenSource != null) {
            // Pending sends go out before this event gets its replay properties.
            solrarenSource.sendPending()
            Logger2.log("AsyncSessionReplayPropertiesTransformer setting CS props: " + event.hashCode())
            solrarenSource.applyReplayProperties(event)
        }
    }
}
