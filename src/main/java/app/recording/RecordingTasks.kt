/*
 * Holds the work units behind the tracking calls, each written as a plain or suspend function
 * object that a caller runs in turn. A track call first runs TrackEventTask, which gives a
 * RecordingPlan or null. It then runs TrackEventSendTask, which resolves the pageview from that
 * plan. Last it runs TrackEventDispatchTask, which builds and stores the message. The notification
 * and component-transition tasks use the same newMessage and persistMessage pair. Every storage
 * write is handed to the facade's persistenceExecutor rather than run inline. The lifecycle tasks
 * forward app and activity changes to each source and runtime bridge.
 */
package app.recording

import app.tracking.TrackEvent
import callbacks.ScreenViewCallbacks
import core.ActivityInfo
import interaction.NotificationProperties
import interaction.PendingInteraction
import io.heap.core.Options
import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.api.plugin.contract.Source
import io.heap.core.common.proto.CommonProtos.LibraryInfo
import io.heap.core.common.proto.CommonProtos.PageviewInfo
import io.heap.core.common.proto.CommonProtos.SessionInfo
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState
import io.heap.core.common.proto.TrackProtos
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import logging.Logger
import pageview.Pageview
import pageview.SourceInfo
import recording.RecordingPlan
import recording.RecordingSnapshot
import transform.EnvironmentSnapshot
import util.fromDate
import util.toPropertyValues

/**
 * First locked phase of a track call: refreshes the session, or null before recording starts.
 */
internal class TrackEventTask(
    private val event: String,
    private val recordingTrackingFacade: TrackingFacade,
    private val timestamp: Date,
) : () -> RecordingPlan? {
    /**
     * The null result is the signal for the caller to drop the event, and the call then goes no
     * further.
     */
    override fun invoke(): RecordingPlan? {
        val manager = recordingTrackingFacade.environmentManager
        // A current state equal to the empty snapshot means recording has not started. The event
        // is logged at info level and discarded.
        if (manager.currentState == RecordingSnapshot.empty()) {
            Logger.info("Heap.track was called before Heap.startRecording and the event \"$event\" will not be recorded.")
            return null
        }
        // The event's own timestamp is passed instead of reading the clock here, so a delayed task
        // still refreshes the session as of the event.
        return manager.refreshSession(true, timestamp)
    }
}

/**
 * Resolves the pageview an event belongs to. The source that makes the call is asked for it: a given pageview of
 * an earlier session is reissued by that source, and with none given the source's active pageview counts. Without
 * an answer, the given pageview of the current session, else the session's last pageview.
 */
internal class TrackEventSendTask(
    private val context: RecordingPlan,
    private val recordingTrackingFacade: TrackingFacade,
    private val pageview: Pageview?,
    private val sourceInfo: SourceInfo?,
    private val timestamp: Date,
) : suspend (CoroutineScope) -> PageviewInfo {
    /**
     * Resolves against context.current, the snapshot in the plan that TrackEventTask returned, so
     * the pageview belongs to the session that phase refreshed.
     */
    override suspend fun invoke(scope: CoroutineScope): PageviewInfo =
        recordingTrackingFacade.resolvePageview(context.current, pageview, sourceInfo, timestamp)
}

/**
 * The pageview resolution [TrackEventSendTask] describes, against the snapshot [current].
 */
private suspend fun TrackingFacade.resolvePageview(
    current: RecordingSnapshot,
    pageview: Pageview?,
    sourceInfo: SourceInfo?,
    timestamp: Date,
): PageviewInfo {
    val session = current.environment.sessionInfo
    // The source is looked up by name in the session manager's transformers. The safe cast yields
    // null when no sourceInfo is given, the name is not registered, or the entry is not a
    // ScreenViewCallbacks. Each of these cases ends in the fallback below.
    val source = sourceInfo?.let { sessionManager.getTransformers()[it.name] } as? ScreenViewCallbacks
    val resolved = when {
        // The same-session check comes first, so a pageview of the current session is used as
        // given and never reissued.
        pageview?.sessionInfo?.id == session.id -> pageview
        // For example, with the current session "s2" and a pageview from "s1", the source reissues
        // that pageview under its title at this timestamp. Without a source, the result is null.
        pageview != null -> source?.reissuePageview(pageview, pageview.properties.title, timestamp)
        else -> source?.activePageview(session.id, timestamp)
    }
    // When nothing resolved, whether from a missing source or a null answer, the snapshot's last
    // pageview is used. Every event therefore gets some pageview.
    return resolved?.pageviewInfo ?: current.lastPageviewInfo
}

/**
 * Component transitions resolve their pageview exactly as track events do.
 */
internal typealias ComponentTransitionPageviewTask = TrackEventSendTask

/**
 * Builds a message with the session's fields, as every tracked message starts.
 */
internal fun TrackingFacade.newMessage(
    sessionState: EnvironmentState,
    timestamp: Date,
    libInfo: LibraryInfo?,
    sessionInfo: SessionInfo,
    pageview: PageviewInfo,
): TrackProtos.Message.Builder {
    // Each message gets a fresh id, the given timestamp, and device, application and base library
    // info built at this moment. Session properties are added first. A later putAllProperties by
    // the caller replaces any key it shares, as protobuf map puts do.
    val builder = TrackProtos.Message.newBuilder()
        .setId(util.IdGenerator.newId())
        .setEnvId(sessionState.envId)
        .setUser(sessionState.userId)
        .setTime(com.google.protobuf.Timestamp.newBuilder().fromDate(timestamp))
        .setDevice(infoBuilder.buildDeviceInfo())
        .setApplication(infoBuilder.buildApplicationInfo())
        .setBaseLibrary(infoBuilder.buildLibraryInfo())
        .setSessionInfo(sessionInfo)
        .setPageviewInfo(pageview)
        .putAllProperties(toPropertyValues(sessionState.propertiesMap))
    // The identity field is set only when the state has one, so anonymous users' messages carry
    // none.
    if (sessionState.hasIdentity()) builder.setIdentity(sessionState.identity)
    // The source library is optional, while the base library above is always set.
    libInfo?.let { builder.setSourceLibrary(it) }
    // The builder is returned unbuilt so each task can add its event and extra properties.
    return builder
}

/**
 * Runs the transformers over the message and stores it, after the tasks queued before it.
 */
internal fun TrackingFacade.persistMessage(builder: TrackProtos.Message.Builder, snapshot: EnvironmentSnapshot) {
    // The event carries the snapshot's ids and timestamp, not the live state, so it matches the
    // session the message was built for.
    val trackEvent = TrackEvent(snapshot.environmentId, snapshot.userId, snapshot.sessionId, snapshot.timestamp)
    // The transformers run on the calling thread before the message is queued, and their results
    // are copied into the builder on the next line.
    asyncTransformPipeline.transformEvent(trackEvent)
    trackEvent.populateMessage(builder)
    // The mutable builder itself is passed to the executor, so nothing may change it after
    // persistMessage returns.
    persistenceExecutor.execute {
        sdkOperations.insertPendingMessage(
            snapshot.environmentId,
            snapshot.userId,
            snapshot.sessionId,
            snapshot.timestamp,
            builder,
            snapshot
        )
    }
}

/**
 * Stores a custom event with the event properties and its own properties.
 */
internal class TrackEventDispatchTask(
    private val recordingTrackingFacade: TrackingFacade,
    private val sessionState: EnvironmentState,
    private val timestamp: Date,
    private val libInfo: LibraryInfo?,
    private val pageview: PageviewInfo,
    private val event: String,
    private val eventProps: Map<String, String>,
    private val sessionInfo: SessionInfo,
    private val snapshot: EnvironmentSnapshot,
) : () -> Unit {
    override fun invoke() {
        with(recordingTrackingFacade) {
            val builder = newMessage(sessionState, timestamp, libInfo, sessionInfo, pageview)
            // Event properties go in after the session properties, so on a shared key the event's
            // value wins.
            builder.putAllProperties(toPropertyValues(eventProps))
            builder.setEvent(TrackProtos.Event.newBuilder().setCustom(TrackProtos.Event.Custom.newBuilder().setName(event)))
            persistMessage(builder, snapshot)
        }
    }
}

/**
 * Stores a tapped notification as an interaction.
 */
internal class NotificationTask(
    private val recordingTrackingFacade: TrackingFacade,
    private val sessionState: EnvironmentState,
    private val timestamp: Date,
    private val libInfo: LibraryInfo?,
    private val newEndUser: Boolean,
    private val visibilityState: String,
    private val properties: NotificationProperties,
    private val sessionInfo: SessionInfo,
    private val snapshot: EnvironmentSnapshot,
) : () -> Unit {
    override fun invoke() {
        with(recordingTrackingFacade) {
            // Notifications take the state's last pageview rather than resolving one through a
            // source.
            val builder = newMessage(sessionState, timestamp, libInfo, sessionInfo, sessionState.lastPageviewInfo)
            val interaction = TrackProtos.Event.Interaction.newBuilder().setKind("notification")
            // The label is set only when the notification has a title.
            properties.title?.let { interaction.setLabel(it) }
            // Null entries are filtered out before the values are unwrapped. For example, with
            // only a title and a channel set, the map has those two entries.
            val notification = mapOf(
                "title" to properties.title,
                "body" to properties.body,
                "channel" to properties.channel,
                "action" to properties.action,
                "component" to properties.componentName,
            ).filterValues { it != null }.mapValues { it.value!! }
            interaction.putAllSourceProperties(toPropertyValues(notification))
            // The app's visibility state is recorded on the event itself, beside the interaction.
            builder.setEvent(
                TrackProtos.Event.newBuilder().setInteraction(interaction).setAppVisibilityState(visibilityState)
            )
            // newEndUser affects only this debug log; the message is stored either way.
            if (newEndUser) Logger.debug("Notification interaction from a user with no identity.")
            persistMessage(builder, snapshot)
        }
    }
}

/**
 * Stores which components became visible and which invisible.
 */
internal class ComponentTransitionTask(
    private val recordingTrackingFacade: TrackingFacade,
    private val sessionState: EnvironmentState,
    private val timestamp: Date,
    private val libInfo: LibraryInfo?,
    private val attributes: List<Any>?,
    private val pageview: PageviewInfo,
    private val invisibleToVisible: List<Any>,
    private val visibleToInvisible: List<Any>,
    private val sessionInfo: SessionInfo,
    private val snapshot: EnvironmentSnapshot,
) : () -> Unit {
    override fun invoke() {
        with(recordingTrackingFacade) {
            val builder = newMessage(sessionState, timestamp, libInfo, sessionInfo, pageview)
            // Each list becomes a comma-joined string of its elements' toString. For example,
            // ["a","b"] and [] give "a,b" and "". Both keys are always present, while attributes
            // are added only when non-null.
            val transition = mapOf(
                "invisible_to_visible" to invisibleToVisible.joinToString(","),
                "visible_to_invisible" to visibleToInvisible.joinToString(","),
            ) + (attributes?.let { mapOf("attributes" to it.joinToString(",")) } ?: emptyMap())
            builder.setEvent(
                TrackProtos.Event.newBuilder().setInteraction(
                    TrackProtos.Event.Interaction.newBuilder().setKind("component_transition")
                        .putAllSourceProperties(toPropertyValues(transition))
                )
            )
            persistMessage(builder, snapshot)
        }
    }
}

/**
 * Gives a pending interaction its pageview before it is committed.
 */
internal class RecordingTask(
    private val pendingInteraction: PendingInteraction,
    private val current: RecordingSnapshot,
    private val recordingTrackingFacade: TrackingFacade,
    private val pageview: Pageview?,
    private val sourceInfo: SourceInfo?,
    private val timestamp: Date,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The pageview is resolved against the snapshot passed in. CommitInteractionTask must run
        // after this task so the interaction is committed with its pageview set.
        pendingInteraction.setPageview(recordingTrackingFacade.resolvePageview(current, pageview, sourceInfo, timestamp))
    }
}

internal class CommitInteractionTask(private val pendingInteraction: PendingInteraction) : () -> Unit {
    override fun invoke() = pendingInteraction.commit()
}

/**
 * Stores the user properties for the user of the state at the time of the call.
 */
internal class AddUserPropertiesTask(
    private val properties: Map<String, String>,
    private val recordingTrackingFacade: TrackingFacade,
    private val stateAtTimeOfCall: RecordingSnapshot,
) : () -> Unit {
    override fun invoke() {
        // The environment is read from the state at call time, so the properties go to that user
        // even if the state changes before the executor runs.
        val environment = stateAtTimeOfCall.environment
        recordingTrackingFacade.persistenceExecutor.execute {
            recordingTrackingFacade.sdkOperations.insertOrUpdateUserProperties(environment.envId, environment.userId, properties)
        }
    }
}

/**
 * Applies a start's options to storage: drops data older than the pruning window.
 */
internal class ApplyOptionsTask(
    private val options: Options,
    private val recordingTrackingFacade: TrackingFacade,
) : () -> Unit {
    override fun invoke() {
        // Without an environment id, nothing is pruned and the task returns silently.
        val envId = recordingTrackingFacade.environmentId ?: return
        recordingTrackingFacade.persistenceExecutor.execute {
            // Date() is read when the executor runs, so the look-back window counts back from that
            // moment.
            recordingTrackingFacade.storePruneService.pruneOldData(envId, options.pruningLookBackWindow, Date())
        }
    }
}

/**
 * A start after a stop applies its options with the same task.
 */
internal typealias ApplyOptionsAfterStopTask = ApplyOptionsTask

internal class AppForegroundTask(
    private val sources: List<Source>,
    private val runtimeBridges: List<RuntimeBridge>,
    private val time: Date,
) : () -> Unit {
    override fun invoke() {
        // runBlocking holds the calling thread until each callback finishes. Sources are called
        // before runtime bridges, each in list order.
        sources.forEach { runBlocking { it.onApplicationForegrounded(time) } }
        runtimeBridges.forEach { runBlocking { it.onApplicationForegrounded(time) } }
    }
}

internal class AppBackgroundTask(
    private val sources: List<Source>,
    private val runtimeBridges: List<RuntimeBridge>,
    private val time: Date,
) : () -> Unit {
    override fun invoke() {
        // Same order and blocking as the foreground task: every source first, then every runtime
        // bridge.
        sources.forEach { runBlocking { it.onApplicationBackgrounded(time) } }
        runtimeBridges.forEach { runBlocking { it.onApplicationBackgrounded(time) } }
    }
}

internal class ActivityTask(
    private val sources: List<Source>,
    private val runtimeBridges: List<RuntimeBridge>,
    private val activity: ActivityInfo,
    private val time: Date,
) : () -> Unit {
    override fun invoke() {
        // Each source and bridge is told which activity came to the foreground, one at a time and
        // blocking.
        sources.forEach { runBlocking { it.onActivityForegrounded(activity, time) } }
        runtimeBridges.forEach { runBlocking { it.onActivityForegrounded(activity, time) } }
    }
}
