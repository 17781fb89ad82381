/*
 * Adapts the Heap engine to the CoreSdkWrapper calls: it adds sources and transformers, wires a
 * listener into session lookup and screen-view callbacks, and reads the ids. Every call first
 * resolves the engine; when there is none, the call does nothing or returns null.
 */
package defaults

import app.action.NamedAction
import app.analytics2.CoreSdkWrapper
import callbacks.HeapCallbacks
import callbacks.SessionManager
import integration.ExternalIntegration
import io.heap.core.Heap
import io.heap.core.api.plugin.contract.Source
import java.util.Date
import pageview.Pageview
import pageview.PageviewProperties
import pageview.SourceInfo
import session.GoldenTriplet

/**
 * The engine of the app ([Heap.heapApi]); each call does nothing (or gives null) before it exists.
 */
internal class DefaultCoreSdkWrapper : CoreSdkWrapper {
    /**
     * A getter rather than a stored value, so each call reads Heap.heapApi again and sees the
     * engine once it exists.
     */
    private val core
        get() = Heap.heapApi?.core

    /**
     * The source is told of the running recording and its current session at once.
     */
    override fun addSource(source: Source) {
        core?.trackRegisteredSource(source, true, Date())
    }

    override fun addListener(listener: HeapCallbacks) {
        // With no engine, the listener is left unwired; nothing here retries later.
        val core = core ?: return
        // The listener's session lookup turns the account info at the given date into a triplet,
        // or returns null when there is no account info.
        listener.setMethods(object : SessionManager {
            override fun getOrCreateSession(date: Date): GoldenTriplet? =
                core.getAccountInfo(date)?.let { GoldenTriplet(it.environmentId, it.userId, it.sessionId) }
        })
        // Assigning replaces any earlier integration, so only the most recently added listener
        // receives screen views and session resumes.
        core.solrarenExternalIntegrationProvider.integration = object : ExternalIntegration {
            override fun onScreenView(title: String?, timestamp: Date) {
                listener.onTrackHeapPageview(title, timestamp)
            }

            override fun onSessionResume() = listener.onSessionResume()
        }
    }

    /**
     * Enabled transformers run on every event the engine stores; the others go to the sync pipeline.
     */
    override fun addTransformer(transformer: NamedAction) {
        val core = core ?: return
        if (transformer.enabled) {
            core.asyncTransformPipeline.addTransformer(transformer)
        } else {
            core.syncTransformPipeline.addTransformer(transformer)
        }
    }

    override fun createPageview(properties: PageviewProperties, timestamp: Date, sourceInfo: SourceInfo): Pageview? =
        core?.trackPageview(properties, timestamp, sourceInfo, null, null)

    /**
     * Returns null if any of the three ids is missing; the session id is looked up at the current
     * time.
     */
    override fun getGoldenTriplet(): GoldenTriplet? {
        val core = core ?: return null
        val environmentId = core.environmentId ?: return null
        val userId = core.userId ?: return null
        val sessionId = core.getSessionId(Date()) ?: return null
        return GoldenTriplet(environmentId, userId, sessionId)
    }

    override fun getEnvironmentId(): String? = core?.environmentId

    override fun getUserId(): String? = core?.userId
}
