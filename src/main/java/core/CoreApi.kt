/*
 * Declares the engine operations the tracking layer calls: recording lifecycle, identity and
 * session lookups, event and user property stores, and the tracking calls for events, pageviews,
 * interactions, component transitions and registered sources. Most calls take an explicit Date, so
 * the caller stamps each operation rather than the engine reading the clock. The nullable returns,
 * such as the session id, account info and pageview, oblige callers to handle the case where none
 * is given. Two small types sit beside it: an activity's name and optional title, and a listener
 * told of foreground and background changes.
 */
package core

import account.AccountInfo
import interaction.InteractionType
import interaction.Node
import interaction.NotificationProperties
import io.heap.core.Options
import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.api.plugin.contract.Source
import java.util.Date
import lifecycle.AppStateTracker
import pageview.Pageview
import pageview.PageviewProperties
import pageview.SourceInfo
import cookie.HeapJsSettings

/**
 * The tracking engine's calls, as HeapApi makes them.
 */
internal interface CoreApi {
    /**
     * Both ids are nullable, so callers must handle a missing environment or user id.
     */
    val environmentId: String?
    val userId: String?

    fun startRecording(envId: String, options: Options, timestamp: Date)
    fun stopRecording(abort: Boolean, timestamp: Date)
    fun suspendRecording(timestamp: Date)
    fun refreshEnvironment(timestamp: Date)
    fun setRecordingEnabled(enabled: Boolean)
    fun trackTransition(environmentId: String, options: Options, timestamp: Date)

    fun identify(identity: String, timestamp: Date)
    fun resetIdentity(timestamp: Date)
    fun resetSession(timestamp: Date)
    fun endSession(timestamp: Date)
    fun getSessionId(timestamp: Date): String?
    fun getSessionIdAt(timestamp: Date): String?
    fun getAccountInfo(timestamp: Date): AccountInfo?
    fun getUrl(): String?

    fun addEventProperties(properties: Map<String, Any>)
    /**
     * Event properties can be removed by name or cleared all at once, while user properties can
     * only be removed by name.
     */
    fun removeEventProperty(name: String)
    fun clearEventProperties()
    fun addUserProperties(properties: Map<String, Any>)
    fun removeUserProperty(name: String)

    /**
     * Properties are a non-null map, so callers with none pass an empty map; the source info and
     * pageview may be null.
     */
    fun trackEvent(
        event: String,
        properties: Map<String, Any>,
        timestamp: Date,
        sourceLibraryInfo: SourceInfo?,
        threadHeapReference: Pageview?
    )

    /**
     * The returned Pageview is nullable, so callers must handle getting none back.
     */
    fun trackPageview(
        properties: PageviewProperties,
        timestamp: Date,
        sourceLibraryInfo: SourceInfo?,
        bridge: RuntimeBridge?,
        heapHybridSource: Any?
    ): Pageview?

    fun trackInteraction(
        interaction: InteractionType?,
        callbackName: String? = null,
        nodes: List<Node>,
        label: String? = null,
        timestamp: Date,
        sourceInfo: SourceInfo?,
        pageview: Pageview?,
        attributes: List<Any>?,
        sourceProperties: Map<String, Any> = emptyMap(),
        customProperties: Map<String, Any> = emptyMap(),
        hierarchy: String?
    )

    fun trackWebviewInteraction(
        interactionType: InteractionType,
        hierarchy: String,
        targetText: String?,
        sourceLibraryInfo: SourceInfo?,
        timestamp: Date
    )

    fun trackNotificationInteraction(properties: NotificationProperties, timestamp: Date, sourceLibraryInfo: SourceInfo?)

    fun trackComponentTransition(
        invisibleToVisibleComponents: List<Any>,
        visibleToInvisibleComponents: List<Any>,
        timestamp: Date,
        sourceLibraryInfo: SourceInfo?,
        pageview: Pageview?,
        attributes: List<Any>?
    )

    fun applyHeapJsSettings(heapJsSettings: HeapJsSettings, timestamp: Date)
    fun registerRuntimeBridge(bridge: RuntimeBridge, timestamp: Date)
    fun resourceLookupProvider(bridge: RuntimeBridge)
    /**
     * Whether registering the source starts a session is the caller's choice, passed explicitly.
     */
    fun trackRegisteredSource(source: Source, startsSession: Boolean, timestamp: Date)
}

/**
 * An Activity as the trackers report it.
 */
data class ActivityInfo(val name: String, val title: String?)

/**
 * Told when the app moves between foreground and background.
 */
interface AppStateListener {
    /**
     * Each call carries the new visibility state as AppStateTracker defines it.
     */
    fun onAppStateChanged(state: AppStateTracker.VisibilityState)
}
