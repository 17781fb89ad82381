/*
 * Applies the outcome flags of a state update in a fixed order. StateChangeTask queues persistence
 * work on the facade's persistence executor and notifies sources, bridges and callbacks directly
 * on the calling thread. SessionStartTask is one of those queued jobs. It first creates the
 * session and then stores a pending session message built from the environment, the session and
 * the pageview. DatabaseProvider creates a database on demand from a factory.
 */
package facade

import app.recording.TrackingFacade
import core.ActivityInfo as RecordingContext
import com.google.protobuf.Empty
import com.google.protobuf.Timestamp
import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.api.plugin.contract.Source
import io.heap.core.common.proto.CommonProtos
import io.heap.core.common.proto.EnvironmentStateProtos
import io.heap.core.common.proto.TrackProtos
import java.util.Date
import kotlinx.coroutines.runBlocking
import logging.Logger as HeapLogger
import pageview.SourceInfo as BridgeInfo
import recording.RecordingActions as StateOutcomes
import recording.RecordingPlan as StateUpdate
import transform.EnvironmentSnapshot as PersistenceTarget
import storage.Database
import util.fromDate
import util.toPropertyValues

/**
 * Applies the outcomes of a state update: notifies sources and bridges, queues persistence work
 * and reschedules uploads.
 */
internal class StateChangeTask(
    private val update: StateUpdate,
    private val target: PersistenceTarget?,
    private val sources: Map<String, Source>,
    private val bridges: List<RuntimeBridge>,
    private val facade: TrackingFacade,
    private val timestamp: Date,
    private val isManualStart: Boolean,
    private val recordingContext: RecordingContext?,
    private val bridgeInfo: BridgeInfo?,
) : () -> Unit {

    /**
     * Each outcome flag is checked independently, so one update can queue several tasks, in the
     * order of these checks. PrepareTargetTask always goes first whenever a target exists.
     */
    override fun invoke() {
        val outcomes = update.outcomes
        val current = update.current
        val environment = current.environment
        val activeSession = environment.sessionInfo
        val activePageview = current.lastPageviewInfo
        val lastPageview = environment.lastPageviewInfo
        // A null target skips every task that needs one (prepare, session start, pageview restore,
        // pageview start), but the source, bridge and callback notifications still run.
        if (target != null) {
            facade.persistenceExecutor.execute(PrepareTargetTask(facade, target))
        }
        // Stop hooks run only when recording stopped and did not restart in this update. When both
        // flags are set, only the start hooks below run.
        if (outcomes.stopped && !outcomes.recordingStarted) {
            for (entry in sources.entries) {
                // runBlocking holds the calling thread until each suspend hook returns. Sources
                // are handled one at a time in map iteration order, and all bridges follow the
                // sources.
                runBlocking { entry.value.onStopRecording() }
                HeapLogger.debug("Source ${entry.key} has completed all work related to stopRecording.")
            }
            for (bridge in bridges) {
                runBlocking { bridge.onStopRecording() }
                HeapLogger.debug(
                    "Bridge of type ${bridge.javaClass.simpleName} has completed all work related to stopRecording."
                )
            }
        }
        if (outcomes.sessionReset) {
            facade.persistenceExecutor.execute(UserResetTask(facade, environment, timestamp, outcomes))
        }
        if (outcomes.environmentChanged) {
            facade.persistenceExecutor.execute(EnvironmentChangeTask(facade, environment))
        }
        if (outcomes.recordingStarted) {
            for (entry in sources.entries) {
                runBlocking {
                    entry.value.onStartRecording(current.options)
                }
                HeapLogger.debug("Source ${entry.key} has completed all work related to startRecording")
            }
            for (bridge in bridges) {
                runBlocking {
                    bridge.onStartRecording(current.options)
                }
                HeapLogger.debug(
                    "Bridge of type ${bridge.javaClass.simpleName} has completed all work related to startRecording."
                )
            }
            // The settings hold the interval in seconds.
            facade.uploadCoordinator.updateInterval((current.options.uploadInterval * 1000L).toLong())
        }
        if (outcomes.newSession) {
            if (target != null) {
                facade.persistenceExecutor.execute(
                    SessionStartTask(facade, environment, activeSession, timestamp, target, outcomes, activePageview)
                )
            }
            // The flag is true for a fresh session and false for a resumed one. When no callback
            // is registered, both the start and the started callbacks are skipped. The started
            // callback fires only after every source and bridge has returned.
            facade.callbackRegistry.current?.onSessionStart(!outcomes.sessionResumed)
            for (entry in sources.entries) {
                // Every source and bridge receives the same session id and timestamp.
                runBlocking { entry.value.onSessionStart(activeSession.id, timestamp, !outcomes.sessionResumed) }
            }
            for (bridge in bridges) {
                runBlocking { bridge.onSessionStart(activeSession.id, timestamp, !outcomes.sessionResumed) }
            }
            facade.callbackRegistry.current?.onSessionStarted()
        }
        if (outcomes.sessionExtended) {
            facade.callbackRegistry.current?.onSessionExtended()
        }
        // A restored pageview is only persisted. Of the resumed session only the Solraren integration is told.
        if (outcomes.sessionResumed) {
            if (target != null) {
                facade.persistenceExecutor.execute(
                    PageviewRestoreTask(facade, environment, activeSession, timestamp, target, lastPageview, bridgeInfo)
                )
            }
            // When no integration is present, the resume is only persisted.
            facade.solrarenExternalIntegrationProvider.integration?.onSessionResume()
        }
        if (outcomes.pageviewTracked) {
            if (target != null) {
                facade.persistenceExecutor.execute(
                    PageviewStartTask(facade, environment, activeSession, timestamp, target, activePageview, outcomes)
                )
            }
        }
        // Queued after the session and pageview tasks of the same update.
        if (outcomes.recordingStarted) {
            facade.persistenceExecutor.execute(RecordingStartTask(facade, environment, activeSession, timestamp, current))
            // -1 means no limit is configured.
            if (current.options.maximumDatabaseSize != -1L) {
                facade.persistenceExecutor.execute(TimeoutTask(facade, current))
            }
        }
        // Open web views are refreshed only for a new session or a changed environment. Other
        // outcomes end here.
        if (!outcomes.newSession && !outcomes.environmentChanged) {
            return
        }
        // This is the fully qualified webview.WebViewBridge, not the WebViewBridge object declared
        // in this package.
        webview.WebViewBridge.updateWebViews(environment, timestamp)
    }
}

/**
 * Stores a newly started session and the session message that goes with its pageview.
 */
internal class SessionStartTask(
    private val facade: TrackingFacade,
    private val environment: EnvironmentStateProtos.EnvironmentState,
    private val activeSession: CommonProtos.SessionInfo,
    private val timestamp: Date,
    private val target: PersistenceTarget,
    private val outcomes: StateOutcomes,
    private val activePageview: CommonProtos.PageviewInfo,
) : () -> Unit {

    /**
     * createSession runs before insertPendingMessage, so the session exists before its message is
     * stored. Both calls write to the same target. The last argument is true only when the session
     * was not resumed.
     */
    override fun invoke() {
        facade.sdkOperations.createSession(
            environment,
            environment.userId,
            activeSession.id,
            timestamp,
            activeSession,
            target,
            !outcomes.sessionResumed
        )
        facade.sdkOperations.insertPendingMessage(
            environment.envId,
            environment.userId,
            activeSession.id,
            timestamp,
            TrackProtos.Message.newBuilder().apply {
                // The message reuses the active session id.
                setId(activeSession.id)
                setEnvId(environment.envId)
                setUser(environment.userId)
                // Identity is copied only when the environment has one, so messages from
                // unidentified users leave the field unset.
                if (environment.hasIdentity()) {
                    setIdentity(environment.identity)
                }
                setTime(Timestamp.newBuilder().fromDate(timestamp))
                setBaseLibrary(facade.infoBuilder.buildLibraryInfo())
                setApplication(facade.infoBuilder.buildApplicationInfo())
                setDevice(facade.infoBuilder.buildDeviceInfo())
                setSessionInfo(activeSession)
                setPageviewInfo(activePageview)
                // Environment properties are converted with toPropertyValues before they are added
                // to the message.
                putAllProperties(toPropertyValues(environment.propertiesMap))
                // The session field is set to the empty default instance. It carries no data of
                // its own; session details come from setSessionInfo.
                setSession(Empty.getDefaultInstance())
            },
            target
        )
    }
}

/**
 * Creates the [Database] from its factory.
 */
internal class DatabaseProvider(private val factory: Database.Factory) : () -> Database {

    /**
     * Each call delegates to factory.create(), and nothing is cached here.
     */
    override fun invoke(): Database = factory.create()
}
