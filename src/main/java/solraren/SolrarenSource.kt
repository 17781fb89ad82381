/*
 * One object acts as the core SDK source, the session and screen-view callbacks and the request
 * sender for the bridge. On session start and resume it syncs the stored golden triplet with the
 * core SDK and pushes the session to the bridge channel. A Heap pageview goes to the channel at
 * once while the triplet matches the core SDK. Otherwise it waits in pendingPageview until
 * flushPendingPageview runs. submitRequest reopens the condition variable that
 * waitForSolrarenScreenview blocks on, builds the current pageview and clears the per-screen-view
 * flags. applyReplayProperties copies validated replay properties from the channel onto events.
 */
package solraren

import android.os.Build
import app.action.ReplayEvent
import app.analytics2.BridgeChannel
import app.analytics2.CoreSdkWrapper
import app.analytics2.SessionReplayPropertiesCondition
import app.tracking.SolrarenProperties
import callbacks.HeapCallbacks
import callbacks.ScreenViewCallbacks
import callbacks.SessionManager
import core.ActivityInfo
import com.google.protobuf.InvalidProtocolBufferException
import defaults.DefaultBridgeChannel
import defaults.DefaultConditionVariable
import defaults.DefaultCoreSdkWrapper
import io.heap.core.Options
import io.heap.core.api.plugin.contract.Source
import logging.Logger
import models.SessionModels
import pageview.Pageview
import pageview.PageviewBuilder
import pageview.SourceInfo
import sdk.callback.RequestSender
import session.GoldenTriplet
import java.util.Date

/**
 * One instance serves as Heap source, Heap and screen view callbacks, and request sender for the
 * Solraren bridge.
 */
internal class SolrarenSource(
    private val enabled: Boolean,
    private val trackScreenViews: Boolean,
    private val heapBridgeChannel: BridgeChannel = DefaultBridgeChannel(),
    private val heapCoreSDKWrapper: CoreSdkWrapper = DefaultCoreSdkWrapper(),
    private val sessionReplayPropertiesConditionVariable: SessionReplayPropertiesCondition = DefaultConditionVariable(),
) : Source, HeapCallbacks, ScreenViewCallbacks, RequestSender {
    /**
     * Set through setMethods; until then getResult returns null.
     */
    private var methods: SessionManager? = null

    /**
     * Set through setCurrentSessionCameFromSolraren. onSessionStart reads it and resets it to
     * false.
     */
    private var currentSessionCameFromSolraren = false

    /**
     * Heap session ID, environment ID, and user ID triplet for the current Heap session.
     * This information is used when communicating the start of a session to Solraren.
     */
    private var goldenTriplet: GoldenTriplet? = null

    /**
     * Indicates whether a Heap pageview has been tracked since the last Solraren screen view.
     */
    private var heapPageviewSeen = false

    /**
     * Indicates whether a send from Solraren is in progress.
     */
    private var solrarenSendInProgress = false

    /**
     * Pageview created for the latest Solraren screen view.
     */
    private var currentPageview: Pageview? = null

    /**
     * Heap pageview (name, date) held back while the golden triplet is out of date,
     * sent to Solraren on the next flush.
     */
    private var pendingPageview: Pair<String, Date>? = null

    override fun getName() = NAME

    fun getIntegrationVersion(): String = VERSION

    override fun getBridgeVersion(): Int = heapBridgeChannel.bridgeVersion

    override fun submitRequest(
        title: String,
        timestampMillis: Long,
        customVariables: MutableMap<String, Any>,
        skipPageview: Boolean,
        sourceInfo: SessionModels.PageviewMetadata?,
    ) {
        // Opening the gate releases threads blocked in waitForSolrarenScreenview.
        // notifySendInProgress and notifySessionReplayPropertiesUpdate close it again.
        sessionReplayPropertiesConditionVariable.open("onSolrarenScreenView")

        // Each screen view starts a fresh cycle. isHeapPageviewSeen and isSolrarenSendInProgress
        // report false until the next Heap pageview or notifySendInProgress.
        heapPageviewSeen = false
        solrarenSendInProgress = false

        // When the pageview is skipped or screen views aren't tracked, currentPageview keeps its
        // earlier value. activePageview may then return the previous screen view's pageview.
        if (!skipPageview && trackScreenViews) {
            val pageview = PageviewBuilder.Builder().apply {
                setTitle(title)
                setCustomVariables(customVariables)
            }.build()
            val date = Date(timestampMillis)
            // Without caller metadata, defaultSourceInfo is used.
            val sourceInfoProperties = sourceInfo?.toSourceInfo() ?: defaultSourceInfo
            currentPageview = heapCoreSDKWrapper.createPageview(pageview, date, sourceInfoProperties)
        }
    }

    override fun flushPendingPageview() {
        pendingPageview?.let {
            // The date is sent as epoch milliseconds. The triplet isn't checked again here, and
            // with nothing pending the call does nothing.
            heapBridgeChannel.sendHeapPageview(it.first, it.second.time)
            pendingPageview = null
        }
    }

    /**
     * @return true if the stored golden triplet differs from the one the core SDK currently reports
     */
    fun hasTripletChanged(): Boolean {
        // A stored null against a reported triplet counts as changed. Pageviews are therefore held
        // until a session start or resume stores one.
        return goldenTriplet != heapCoreSDKWrapper.getGoldenTriplet()
    }

    override suspend fun reissuePageview(pageview: Pageview, name: String?, date: Date): Pageview? {
        // The pageview argument and date are ignored. With a current title "Home", the name "Home"
        // returns currentPageview and "Cart" returns null.
        return if (currentPageview?.properties?.title == name) currentPageview else null
    }

    override suspend fun activePageview(sessionId: String?, date: Date?): Pageview? {
        return currentPageview
    }

    override fun setCurrentSessionCameFromSolraren(b: Boolean) {
        currentSessionCameFromSolraren = b
    }

    override fun onTrackHeapPageview(s: String?, timestamp: Date) {
        Logger.debug("onTrackHeapPageview called for $s. tripletHasChanged: ${hasTripletChanged()}.")
        // A disabled source or a null name neither sends a pageview nor sets heapPageviewSeen.
        if (enabled && s != null) {
            heapPageviewSeen = true
            if (!hasTripletChanged()) {
                heapBridgeChannel.sendHeapPageview(s, timestamp.time)
            } else {
                // Only one pageview is held, so a newer one replaces an older unsent one.
                pendingPageview = Pair(s, timestamp)
            }
        }
    }

    fun notifySendInProgress() {
        // Without screen-view tracking, the gate stays as it is and the in-progress flag stays
        // false.
        if (trackScreenViews) {
            sessionReplayPropertiesConditionVariable.close("notifySolrarenSendInProgress")
            solrarenSendInProgress = true
        }
    }

    fun notifySessionReplayPropertiesUpdate() {
        // Unlike notifySendInProgress, this closes the gate whatever trackScreenViews holds.
        sessionReplayPropertiesConditionVariable.close("notifySessionReplayPropertiesUpdate")
    }

    override fun setMethods(methods: SessionManager) {
        this.methods = methods
    }

    override fun onSessionResume() {
        val newGoldenTriplet = heapCoreSDKWrapper.getGoldenTriplet()
        if (goldenTriplet != newGoldenTriplet) {
            Logger.debug("onSessionResume: Updating golden triplet in SolrarenIntegrationSource from $goldenTriplet to $newGoldenTriplet.")
            goldenTriplet = newGoldenTriplet
        }
        // The channel is updated on every resume, even when the triplet is unchanged. A null
        // triplet or an unparsable id sends null.
        heapBridgeChannel.updateSession(goldenTriplet?.toSolrarenSession())
    }

    override suspend fun onSessionStart(sessionId: String, date: Date, newSession: Boolean) {
        Logger.debug("onSessionStart called for session $sessionId. currentSessionCameFromSolraren = ${isCurrentSessionCameFromSolraren()}.")
        // The session came from the bridge side, so the triplet is taken from the wrapper and
        // pushed with updateSession, and no session start is sent.
        if (isCurrentSessionCameFromSolraren()) {
            setCurrentSessionCameFromSolraren(false)
            val newGoldenTriplet = heapCoreSDKWrapper.getGoldenTriplet()
            goldenTriplet = newGoldenTriplet
            heapBridgeChannel.updateSession(goldenTriplet?.toSolrarenSession())
        } else {
            val envId = heapCoreSDKWrapper.getEnvironmentId()
            val userId = heapCoreSDKWrapper.getUserId()
            // A missing env or user id leaves the stored triplet as it was, so later pageviews
            // compare against the old one.
            if (envId == null) {
                Logger.warn("Heap/Solraren integration failed to retrieve env ID. Session start will not be sent to Solraren.")
            } else if (userId == null) {
                Logger.warn("Heap/Solraren integration failed to retrieve user ID. Session start will not be sent to Solraren.")
            } else {
                // The triplet is built from the given sessionId, and sendSessionStart runs even
                // when it matches the stored one. newSession and date aren't used.
                val newGoldenTriplet = GoldenTriplet(envId, userId, sessionId)
                if (goldenTriplet != newGoldenTriplet) {
                    Logger.debug("onSessionStart: Updating golden triplet in SolrarenIntegrationSource from $goldenTriplet to $newGoldenTriplet.")
                    goldenTriplet = newGoldenTriplet
                }
                heapBridgeChannel.sendSessionStart(newGoldenTriplet)
            }
        }
    }

    override fun getResult(): SessionModels.SessionIdentity? {
        Logger.debug("SolrarenIntegrationSource.extendOrCreateSession called: ${heapBridgeChannel.bridgeVersion}")

        // Gives null when no SessionManager is set, when it returns no session, or when an id
        // doesn't parse. The session is requested for the current time.
        return methods?.getOrCreateSession(Date())?.toSolrarenSession()
    }

    override suspend fun onApplicationForegrounded(date: Date) {}

    override suspend fun onApplicationBackgrounded(date: Date) {}

    override suspend fun onStopRecording() {
        // After this, activePageview and reissuePageview give null until the next submitRequest
        // builds a pageview.
        currentPageview = null
    }

    override suspend fun onActivityForegrounded(activity: ActivityInfo, date: Date) { }

    override suspend fun onStartRecording(options: Options) {}

    fun isCurrentSessionCameFromSolraren() = currentSessionCameFromSolraren

    fun isSolrarenSendInProgress() = solrarenSendInProgress

    fun isHeapPageviewSeen() = heapPageviewSeen

    @Throws(InvalidProtocolBufferException::class)
    fun applyReplayProperties(event: ReplayEvent) {
        // Properties are looked up by the event's timestamp. A null result changes nothing and
        // logs nothing.
        val csReplayProperties = heapBridgeChannel.getReplayProperties(event.timestamp)
        Logger.debug("setSolrarenPropertiesOnTransformableEvent: $csReplayProperties")
        // Only pageviewId, sessionNumber and visitorId are checked; projectId and timestamp are not. A timestamp of zero or below is
        // sent as "0", so -5 becomes "0".
        val isValidSrProperties = csReplayProperties != null
                && csReplayProperties.pageviewId != 0
                && csReplayProperties.sessionNumber != 0
                && csReplayProperties.visitorId.isNotEmpty()
        if (isValidSrProperties) {
            val solrarenProperties = SolrarenProperties(
                cspid = csReplayProperties.projectId.toString(),
                cspvid = csReplayProperties.pageviewId.toString(),
                cssn = csReplayProperties.sessionNumber.toString(),
                csts = if (csReplayProperties.timestamp > 0L) {
                    csReplayProperties.timestamp.toString()
                } else {
                    "0"
                },
                csuu = csReplayProperties.visitorId,
            )
            // Numbers become decimal strings, so a pageviewId of 42 is stored as "42".
            event.setSolrarenProperties(solrarenProperties)
        } else if (csReplayProperties != null) {
            // Invalid properties are only logged and the event is left as it was.
            Logger.debug("Rejecting SR properties: $csReplayProperties.")
        }
    }

    /**
     * Allow the current thread to wait on a signal with a timeout of [waitTime] up until
     * Heap's onSolrarenScreenView method is called.
     */
    fun waitForSolrarenScreenview(waitTime: Long = 3500L) {
        // Blocks for at most waitTime milliseconds, 3500 by default.
        sessionReplayPropertiesConditionVariable.block(waitTime, "waitForSolrarenScreenview")
    }

    private companion object {
        const val VERSION = "0.8.8"
        const val NAME = "cs_integration"
        /**
         * Built once, when the companion is first used, from the device's OS release string.
         */
        private val defaultSourceInfo = SourceInfo(NAME, VERSION, "Android ${Build.VERSION.RELEASE}", emptyMap())
    }

    /**
     * Lets the transformers be built before any source exists; setUpSdk fills it later.
     */
    class SourceHolder {
        var source: SolrarenSource? = null
    }
}
