/*
 * Named action that copies Solraren session replay properties onto a tracking event only when the
 * event has none yet. If the holder currently has a source, the pending pageview is flushed before
 * the properties are applied.
 */
package app.session.replay

import app.action.NamedAction
import app.tracking.TrackEvent
import logging.Logger
import solraren.SolrarenSource

internal class AsyncSessionReplayPropertiesTransformer(
    private val solrarenIntegrationSourceProvider: SolrarenSource.SourceHolder
) : NamedAction("async_session_replay_properties_transformer", true) {

    override fun execute(event: TrackEvent) {
        val solrarenSource2 = solrarenIntegrationSourceProvider
        val solrarenSource3 = event.currentSolrarenProperties()
        // Events that already carry Solraren properties are left as they are and never
        // overwritten.
        if (solrarenSource3 != null) {
            Logger.debug("AsyncSessionReplayPropertiesTransformer early exit: " + event.hashCode() + ".")
            return
        }
        val solrarenSource = solrarenSource2.source
        // With no source available, the event passes through without properties and nothing is
        // flushed.
        if (solrarenSource != null) {
            solrarenSource.flushPendingPageview()
            Logger.debug("AsyncSessionReplayPropertiesTransformer setting CS props: " + event.hashCode())
            solrarenSource.applyReplayProperties(event)
        }
    }
}
