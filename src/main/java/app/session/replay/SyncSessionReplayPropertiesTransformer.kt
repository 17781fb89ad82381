/*
 * Named action that applies Solraren session replay properties to a tracking event only while the
 * source is in a settled state. Without a source, nothing happens. If the triplet changed, a Heap
 * pageview was seen or a Solraren send is in progress, the source is notified of a properties
 * update and the event is left untouched.
 */
package app.session.replay

import app.action.NamedAction
import app.tracking.TrackEvent
import logging.Logger
import solraren.SolrarenSource

internal class SyncSessionReplayPropertiesTransformer(
    private val solrarenIntegrationSourceProvider: SolrarenSource.SourceHolder
) : NamedAction("sync_session_replay_properties_transformer", false) {

    override fun execute(event: TrackEvent) {
        val solrarenSource = solrarenIntegrationSourceProvider.source
        solrarenSource?.let { solrarenSource2 ->
            if (solrarenSource2.hasTripletChanged() ||
                solrarenSource2.isHeapPageviewSeen() ||
                solrarenSource2.isSolrarenSendInProgress()
            ) {
                // The three flags are read again for this message, so the logged values can differ
                // from the tested ones if they change in between.
                Logger.debug("SyncSessionReplayPropertiesTransformer early exit: hash = ${event.hashCode()}. tripletHasChanged = ${solrarenSource2.hasTripletChanged()}. isHeapPageviewTrackInProgress. ${solrarenSource2.isHeapPageviewSeen()}. isSolrarenScreenviewSendInProgress ${solrarenSource2.isSolrarenSendInProgress()}.")
                solrarenSource2.notifySessionReplayPropertiesUpdate()
                return
            }
            Logger.debug("SyncSessionReplayPropertiesTransformer setting CS props: " + event.hashCode())
            // Reached only when the triplet is unchanged and neither a Heap pageview nor a
            // Solraren send is pending.
            solrarenSource2.applyReplayProperties(event)
        }
    }
}
