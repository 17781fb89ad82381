/*
 * Serializes the app's recording calls (start, stop, identity, properties, pageviews, events and
 * interactions) through one fair reentrant lock around a RecordingSessionManager, whose returned
 * plan says whether the environment changed, recording started or a pageview was tracked. When the
 * environment changed, recordEnvironmentUpdate gives an EnvironmentSnapshot to the sync transform
 * pipeline, then dispatchUpdate queues a StateChangeTask with copies of the registered sources and
 * runtime bridges. The event-tracking paths lock twice: first to refresh the session, then, after
 * blocking outside the lock to resolve a pageview, to record the update and queue their task.
 * Starting recording can also start the upload coordinator and adds the app-state and activity
 * listeners, and stopping removes them.
 */
package app.recording

import account.AccountInfo
import callbacks.CallbackRegistry
import com.google.protobuf.Timestamp
import core.ActivityInfo
import core.AppStateListener
import core.CoreApi
import entitlement.EntitlementService
import session.RecordingSessionManager
import features.EntitlementOption
import integration.SolrarenExternalIntegrationProvider
import interaction.InteractionType
import interaction.Node
import interaction.NotificationProperties
import interaction.PendingInteraction
import io.heap.core.Options
import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.api.plugin.contract.Source
import io.heap.core.common.proto.TrackProtos
import java.util.Date
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.runBlocking
import webview.WebViewBridge
import lifecycle.ActivityTracker
import lifecycle.AppStateTracker
import logging.Logger
import pageview.Pageview
import pageview.PageviewProperties
import pageview.SourceInfo
import resources.ResourceLookupService
import services.DataStorePruneService
import services.DataStoreSdkOperations
import services.DataStoreUploaderOperations
import services.DataUploaderService
import services.InfoBuilderService
import services.StateStoreService
import services.UploadCoordinatorService
import session.SessionExtender
import session.SessionExtenderProvider
import cookie.HeapJsSettings
import sources.SourceManager
import facade.StateChangeTask
import recording.RecordingPlan as UpdateResults
import recording.RecordingSnapshot as SdkState
import transform.EnvironmentSnapshot
import app.tracking.TransformerRegistry
import util.IdGenerator
import util.TaskExecutor
import util.fromDate
import util.sanitizeProperties
import util.toPropertyValues

/**
 * Most constructor arguments are providers or factories that the lazy loaders below turn into
 * services on first use, so constructing the facade builds none of them. Both executors default to
 * new TaskExecutor instances. Every task this class queues goes to sourceCallbacksExecutor, which
 * SourceManager also receives. persistenceExecutor is only handed to PendingInteraction.
 */
internal class TrackingFacade(
    stateStoreServiceProvider: StateStoreService.Provider,
    dataStorePruneServiceProvider: DataStorePruneService.Provider,
    dataStoreSdkOperationsProvider: DataStoreSdkOperations.Provider,
    dataStoreUploaderOperationsProvider: DataStoreUploaderOperations.Provider,
    infoBuilderProvider: InfoBuilderService.Provider,
    private val dataUploaderServiceProvider: DataUploaderService.Provider,
    uploadCoordinatorServiceProvider: UploadCoordinatorService.Provider,
    internal val syncTransformPipeline: TransformerRegistry,
    internal val asyncTransformPipeline: TransformerRegistry,
    internal val solrarenExternalIntegrationProvider: SolrarenExternalIntegrationProvider,
    private val sourceCallbacksExecutor: TaskExecutor =
        TaskExecutor(),
    internal val persistenceExecutor: TaskExecutor =
        TaskExecutor(),
    entitlementServiceProvider: EntitlementService.Factory,
    private val resourceLookupServiceProvider: ResourceLookupService.Provider
) : CoreApi, SessionExtenderProvider {

    /**
     * Each service below is built by its loader on first read rather than at construction.
     * Kotlin's lazy with no mode argument is synchronized, so two threads reading one of them for
     * the first time at once still build a single instance.
     */
    private val stateStoreService: StateStoreService by lazy(StateStoreServiceLoader(stateStoreServiceProvider))

    internal val storePruneService: DataStorePruneService by lazy(DataStorePruneServiceLoader(dataStorePruneServiceProvider))

    internal val sdkOperations: DataStoreSdkOperations by lazy(DataStoreSdkOperationsLoader(dataStoreSdkOperationsProvider))

    private val uploaderOperations: DataStoreUploaderOperations by lazy(
        DataStoreUploaderOperationsLoader(dataStoreUploaderOperationsProvider)
    )

    internal val infoBuilder: InfoBuilderService by lazy(InfoBuilderLoader(infoBuilderProvider))

    /**
     * First read in handleSessionResult, and only after a plan reports recordingStarted. There it
     * receives the interval and then starts uploading for one environment.
     */
    internal val uploadCoordinator: UploadCoordinatorService by lazy(
        UploadCoordinatorServiceLoader(uploadCoordinatorServiceProvider)
    )

    /**
     * Used only by applyOptionsDefaults to check the two option entitlements.
     */
    private val entitlementService: EntitlementService by lazy(EntitlementServiceLoader(entitlementServiceProvider))

    /**
     * Holds the state that the facade reads as currentState. The calls this class makes to change
     * it all run inside runLocked, while the source and bridge registration methods read
     * currentState without the lock. Its first read also builds stateStoreService and infoBuilder.
     */
    internal val environmentManager: RecordingSessionManager by lazy {
        RecordingSessionManager(stateStoreService, infoBuilder)
    }

    /**
     * Holds the registered sources and runtime bridges. Their current sets are read each time a
     * task is queued, so each task works on what was registered at that moment.
     */
    internal val sessionManager: SourceManager by lazy { SourceManager(sourceCallbacksExecutor) }

    internal val callbackRegistry: CallbackRegistry = CallbackRegistry()

    /**
     * Enabling forces a session stamped with the current time, and disabling turns recording off.
     * Either plan is dispatched with a null snapshot, so the sync pipeline's environment is not
     * set here even when the environment changed. Listeners are added or removed only after the
     * lock is released.
     */
    override fun setRecordingEnabled(enabled: Boolean) {
        runLocked {
            val updateResults =
                if (enabled) environmentManager.forceSession(Date()) else environmentManager.disableRecording()
            dispatchUpdate(updateResults, Date(), null)
        }
        if (enabled) {
            AppStateTracker.addListener(transformerRegistry)
            ActivityTracker.addListener(activityListener)
        } else {
            AppStateTracker.removeListener(transformerRegistry)
            ActivityTracker.removeListener(activityListener)
        }
    }

    /**
     * Registers the bridge with the current state, read without taking the lock.
     */
    override fun registerRuntimeBridge(bridge: RuntimeBridge, timestamp: Date) {
        sessionManager.registerRuntimeBridge(bridge, timestamp, environmentManager.currentState)
    }

    /**
     * Properties are sanitized before the lock is taken, so only the store into the manager runs
     * locked. No dispatch task is queued for this change.
     */
    override fun addEventProperties(properties: Map<String, Any>) {
        runLocked {
            environmentManager.setEventProperties(
                sanitizeProperties(
                    properties
                )
            )
        }
    }

    override fun addUserProperties(properties: Map<String, Any>) {
        runLocked {
            // An empty snapshot means recording has not started, so the properties are dropped
            // with an info log instead of being queued.
            if (environmentManager.currentState == SdkState.empty()) {
                Logger.info("No current environment loaded. User properties will not be added.")
                return@runLocked
            }

            val userProps = sanitizeProperties(properties)
            // The state captured here travels with the task, so the task uses this snapshot even
            // if the manager moves on before the executor runs it.
            val stateAtTimeOfCall = environmentManager.currentState
            sourceCallbacksExecutor.execute(
                AddUserPropertiesTask(
                    userProps,
                    recordingTrackingFacade = this,
                    stateAtTimeOfCall
                )
            )
        }
    }

    /**
     * getSessionStateAt refreshes the session and records an update if the environment changed.
     * The settings are then applied to the web-view bridge outside the lock.
     */
    override fun applyHeapJsSettings(heapJsSettings: HeapJsSettings, timestamp: Date) {
        val sessionStateAtTime = getSessionStateAt(timestamp).environment
        WebViewBridge.applySettings(heapJsSettings, sessionStateAtTime, timestamp)
    }

    override fun clearEventProperties() {
        runLocked { environmentManager.clearEventProperties() }
    }

    /**
     * Lets holders of a SessionExtender extend a session without the rest of the facade. Each call
     * uses the current time as its timestamp.
     */
    override val sessionExtender: SessionExtender =
        object : SessionExtender {
            override fun extendSession(sessionId: String, preferredExpirationDate: Date) {
                this@TrackingFacade.extendSession(sessionId, preferredExpirationDate)
            }
        }

    /**
     * When the extension changes the environment, recordEnvironmentUpdate sets the sync pipeline
     * and dispatches. Otherwise only a dispatch with no snapshot is queued. Everything after that
     * only logs the result.
     */
    fun extendSession(
        sessionId: String,
        preferredExpirationDate: Date,
        timestamp: Date = Date()
    ) {
        runLocked {
            val sdkState = environmentManager.extendSessionById(sessionId, preferredExpirationDate, timestamp)
            if (sdkState.outcomes.environmentChanged) {
                recordEnvironmentUpdate(sdkState, timestamp)
            } else {
                dispatchUpdate(sdkState, timestamp, null)
            }

            val stateAfterExtendSession = sdkState.current

            // Nothing is logged when no state is loaded. If the current session id differs from
            // the one requested, the extension did not apply to it, so the mismatch is logged
            // instead of an expiry.
            if (stateAfterExtendSession != SdkState.empty()) {
                val envState = stateAfterExtendSession.environment
                val id = envState.sessionInfo.id
                if (id == sessionId) {
                    val newExpirationDate = Date(envState.sessionExpiry)
                    // MINUTES_MILLIS is a Double, so the result keeps fractions. An expiry 1,800,000
                    // ms past timestamp logs 30.0 minutes, and 90,000 ms past logs 1.5.
                    val minutesFromNow = (envState.sessionExpiry - timestamp.time) / MINUTES_MILLIS
                    Logger.debug(
                        "extendSession: Session ${sessionId} extended to $newExpirationDate, $minutesFromNow minutes from now."
                    )
                } else {
                    Logger.debug(
                        "extendSession: Session ${sessionId} was not extended because the id did not match current session ${id}."
                    )
                }
            }
        }
    }

    /**
     * Added by startRecording and setRecordingEnabled(true), and removed by stopRecording and
     * setRecordingEnabled(false). Sources and bridges are copied when the visibility change
     * arrives, and the task for that change gets one shared time.
     */
    private val transformerRegistry: AppStateListener =
        object : AppStateListener {
            override fun onAppStateChanged(state: AppStateTracker.VisibilityState) {
                val time = Date()
                val sources = sessionManager.getTransformers().values.toList()
                val runtimeBridges = sessionManager.getRuntimeBridges()
                // Foreground and background each queue their own task. Any other visibility value
                // is only logged.
                when (state) {
                    AppStateTracker.VisibilityState.VISIBILITY_STATE_APP_FOREGROUND ->
                        sourceCallbacksExecutor.execute(
                            AppForegroundTask(
                                sources,
                                runtimeBridges,
                                time
                            )
                        )
                    AppStateTracker.VisibilityState.VISIBILITY_STATE_APP_BACKGROUND ->
                        sourceCallbacksExecutor.execute(
                            AppBackgroundTask(
                                sources,
                                runtimeBridges,
                                time
                            )
                        )
                    else -> Logger.debug("SDK encountered an unknown app state.")
                }
            }
        }

    /**
     * Queues an ActivityTask with the sources and bridges present when the activity is reported,
     * stamped with the time of the report.
     */
    private val activityListener: ActivityTracker.Listener =
        object : ActivityTracker.Listener {
            override fun onActivity(activity: ActivityInfo) {
                val sources = sessionManager.getTransformers().values.toList()
                val runtimeBridges = sessionManager.getRuntimeBridges()
                val time = Date()
                sourceCallbacksExecutor.execute(
                    ActivityTask(
                        sources,
                        runtimeBridges,
                        activity,
                        time
                    )
                )
            }
        }

    // Fair lock guarding every call into the stateful environment manager.
    private val lock: ReentrantLock = ReentrantLock(true)

    /**
     * Read under the lock. An empty envId is returned as null.
     */
    override val environmentId: String?
        get() = runLocked {
            val envId = environmentManager.currentState.environment.envId
            if (envId.isNotEmpty()) envId else null
        }

    /**
     * A changed environment is recorded through the sync pipeline and dispatched. An unchanged one
     * is only dispatched.
     */
    override fun identify(identity: String, timestamp: Date) {
        runLocked {
            val sdkState = environmentManager.setIdentity(identity, timestamp)
            if (sdkState.outcomes.environmentChanged) {
                recordEnvironmentUpdate(sdkState, timestamp)
            } else {
                dispatchUpdate(sdkState, timestamp, null)
            }
        }
    }

    /**
     * Same empty-to-null mapping as environmentId, applied to userId.
     */
    override val userId: String?
        get() = runLocked {
            val userId = environmentManager.currentState.environment.userId
            if (userId.isNotEmpty()) userId else null
        }

    /**
     * Deregisters the given bridge from sessionManager, passing the current state read without the
     * lock.
     */
    override fun resourceLookupProvider(bridge: RuntimeBridge) {
        sessionManager.deregisterRuntimeBridge(bridge, environmentManager.currentState)
    }

    override fun getSessionId(timestamp: Date): String? {
        return runLocked {
            // This only reads the current state and never refreshes it. Once the expiry is earlier than
            // timestamp it returns null rather than a new session id.
            if (environmentManager.currentState.environment.sessionExpiry < timestamp.time) {
                Logger.info(
                    "Heap.getSessionId was called after the session expired and will return null. To get a valid session in this scenario, use fetchSessionId instead."
                )
                return@runLocked null
            }
            // The expiry check above is strict, so an expiry equal to timestamp.time (both 1000,
            // say) still returns the id. An empty id gives null.
            val sessionId = environmentManager.currentState.environment.sessionInfo.id
            if (sessionId.isNotEmpty()) sessionId else null
        }
    }

    /**
     * Unlike getSessionId, this goes through getSessionStateAt, so the session may be refreshed
     * before its id is read.
     */
    override fun getSessionIdAt(timestamp: Date): String? {
        val sessionState = getSessionStateAt(timestamp)
        val sessionId = sessionState.environment.sessionInfo.id
        return if (sessionId.isNotEmpty()) sessionId else null
    }

    /**
     * Refreshes with the first argument false and records only when the environment changed. When
     * it did not change, no dispatch task is queued at all, unlike most methods here. Returns the
     * state after the refresh.
     */
    fun getSessionStateAt(timestamp: Date): SdkState {
        return runLocked {
            val sdkState = environmentManager.refreshSession(false, timestamp)
            if (sdkState.outcomes.environmentChanged) {
                recordEnvironmentUpdate(sdkState, timestamp)
            }
            sdkState.current
        }
    }

    /**
     * Refreshes with both flags true and dispatches whether or not the environment changed. The
     * account fields are read from the returned plan after the lock is released.
     */
    override fun getAccountInfo(timestamp: Date): AccountInfo? {
        val sessionState =
            runLocked {
                val sdkState = environmentManager.refreshSession(true, timestamp, true)
                if (sdkState.outcomes.environmentChanged) {
                    recordEnvironmentUpdate(sdkState, timestamp)
                } else {
                    dispatchUpdate(sdkState, timestamp, null)
                }
                sdkState
            }.current

        // With no loaded state there is no account, so null is returned instead of empty fields.
        if (sessionState == SdkState.empty()) {
            return null
        }

        val envId = sessionState.environment.envId
        val userId = sessionState.environment.userId
        val sessionId = sessionState.environment.sessionInfo.id
        return AccountInfo(envId, userId, sessionId)
    }

    /**
     * Returns the uri of the last pageview, or null when it is empty.
     */
    override fun getUrl(): String? {
        return runLocked {
            val url = environmentManager.currentState.environment.lastPageviewInfo.uri
            if (url.isNotEmpty()) url else null
        }
    }

    /**
     * Hands the name and the current state to sessionManager.removeSource without taking the lock.
     */
    override fun removeUserProperty(name: String) {
        sessionManager.removeSource(name, environmentManager.currentState)
    }

    /**
     * Takes the lock twice. The first section runs TrackEventTask and yields a plan, or null to
     * drop the event. Between the sections, runBlocking resolves the pageview on the calling
     * thread with the lock released, so other facade calls can proceed while it waits. The second
     * section records the update and queues the dispatch task with the resulting snapshot.
     */
    override fun trackEvent(
        event: String,
        properties: Map<String, Any>,
        timestamp: Date,
        sourceLibraryInfo: SourceInfo?,
        threadHeapReference: Pageview?
    ) {

        // Sanitized outside the lock. The result is only used by the dispatch task.
        val eventProps = sanitizeProperties(properties)

        val trackMessageTaskContext =
            runLocked(TrackEventTask(event, recordingTrackingFacade = this, timestamp)) ?: return

        // Session fields come from the first section's plan, so they describe the session as it
        // was before the pageview was resolved.
        val sessionState = trackMessageTaskContext.current.environment
        val sessionInfo = sessionState.sessionInfo

        val libInfo = sourceLibraryInfo?.libraryInfo

        // Resolves the pageview for this event, blocking until it is available.
        val pageview =
            runBlocking(
                block = TrackEventSendTask(
                    trackMessageTaskContext,
                    recordingTrackingFacade = this,
                    threadHeapReference,
                    sourceLibraryInfo,
                    timestamp
                )
            )

        // The update is recorded whether or not the environment changed, so the sync pipeline
        // always gets a snapshot with this event's timestamp.
        runLocked {
            val sdkState = recordEnvironmentUpdate(trackMessageTaskContext, timestamp)
            sourceCallbacksExecutor.execute(
                TrackEventDispatchTask(
                    recordingTrackingFacade = this,
                    sessionState,
                    timestamp,
                    libInfo,
                    pageview,
                    event,
                    eventProps,
                    sessionInfo,
                    sdkState
                )
            )
        }
    }

    /**
     * Queues ApplyOptionsAfterStopTask with the plan's options when the plan reports
     * recordingStarted, then records or dispatches as usual. handleSessionResult and the listener
     * removal run after the lock is released.
     */
    override fun stopRecording(abort: Boolean, timestamp: Date) {
        val sdkState =
            runLocked {
                val sdkState = environmentManager.stopRecording(abort)
                val envOptions = sdkState.current.options
                if (sdkState.outcomes.recordingStarted) {
                    sourceCallbacksExecutor.execute(ApplyOptionsAfterStopTask(envOptions, this))
                }
                if (sdkState.outcomes.environmentChanged) {
                    recordEnvironmentUpdate(sdkState, timestamp)
                } else {
                    dispatchUpdate(sdkState, timestamp, null)
                }
                sdkState
            }

        handleSessionResult(sdkState)
        AppStateTracker.removeListener(transformerRegistry)
        ActivityTracker.removeListener(activityListener)
    }

    /**
     * Follows trackEvent's two locked sections. The page data here is the app state taken from
     * AppStateTracker, so nothing blocks between the sections.
     */
    override fun trackNotificationInteraction(
        properties: NotificationProperties,
        timestamp: Date,
        sourceLibraryInfo: SourceInfo?
    ) {
        val trackMessageTaskContext =
            runLocked {
                if (environmentManager.currentState == SdkState.empty()) {
                    Logger.info(
                        "Heap.trackNotificationInteraction was called before Heap.startRecording and the notification interaction event will not be recorded."
                    )

                    return@runLocked null
                }
                // The refreshed plan is recorded later, in the second locked section.
                environmentManager.refreshSession(true, timestamp)
            } ?: return

        val sessionState = trackMessageTaskContext.current.environment
        val sessionInfo = sessionState.sessionInfo

        val libInfo = sourceLibraryInfo?.libraryInfo

        val pageviewSnapshot = AppStateTracker.currentState().toProto()
        // newEndUser is true when the session carries no identity yet.
        val newEndUser = !sessionState.hasIdentity()

        runLocked {
            val sdkState = recordEnvironmentUpdate(trackMessageTaskContext, timestamp)
            sourceCallbacksExecutor.execute(
                NotificationTask(
                    recordingTrackingFacade = this,
                    sessionState,
                    timestamp,
                    libInfo,
                    newEndUser,
                    pageviewSnapshot,
                    properties,
                    sessionInfo,
                    sdkState
                )
            )
        }
    }

    /**
     * Entitlement checks run inside the lock here, whereas startRecording runs them before
     * locking. The switch is always recorded. handleSessionResult runs after the lock is released
     * and starts uploads if the plan reports recordingStarted.
     */
    override fun trackTransition(environmentId: String, options: Options, timestamp: Date) {
        runLocked {
            val optionsWithDefaults = applyOptionsDefaults(environmentId, options)
            val sdkState =
                environmentManager.switchEnvironment(environmentId, optionsWithDefaults, timestamp)
            recordEnvironmentUpdate(sdkState, timestamp)
            sdkState
        }.also { handleSessionResult(it) }
    }

    /**
     * Removal goes straight to the manager, and no dispatch is queued.
     */
    override fun removeEventProperty(name: String) {
        runLocked { environmentManager.removeEventProperty(name) }
    }

    /**
     * The manager decides whether the pageview is tracked, and a source with no info is named
     * (unnamed source) for it. The external integration is told and the update is recorded with
     * the source info only when the environment changed; otherwise no dispatch is queued. The
     * Pageview is built outside the lock.
     */
    override fun trackPageview(
        properties: PageviewProperties,
        timestamp: Date,
        sourceLibraryInfo: SourceInfo?,
        bridge: RuntimeBridge?,
        heapHybridSource: Any?
    ): Pageview? {
        val sdkState =
            runLocked {
                val sdkState =
                    environmentManager.trackPageview(
                        properties.customProperties,
                        properties.sourceProperties,
                        properties.title,
                        properties.componentName,
                        properties.url,
                        sourceLibraryInfo?.name ?: "(unnamed source)",
                        timestamp
                    )

                if (sdkState.outcomes.environmentChanged) {
                    // Pageviews from these libraries are not forwarded to the Solraren
                    // integration. A source with no name is compared as "" and is forwarded.
                    // Nothing is sent when no integration is present.
                    val illegalSourceLibraries =
                        listOf(
                            "cs_integration",
                            "react_native_bridge",
                            "flutter_bridge"
                        )
                    if (!illegalSourceLibraries.contains(sourceLibraryInfo?.name ?: "")) {
                        solrarenExternalIntegrationProvider.integration?.onScreenView(
                            properties.title,
                            timestamp
                        )
                    } else {
                        Logger.debug(
                            "Not sending pageview to CS because it originated from CS."
                        )
                    }
                    recordEnvironmentUpdate(sdkState, timestamp, sourceLibraryInfo)
                }

                sdkState
            }

        // A plan with environmentChanged true and pageviewTracked false has already notified the
        // integration and recorded the update above, yet still returns null here.
        val shouldTrack = sdkState.outcomes.pageviewTracked
        if (!shouldTrack) {
            return null
        }

        val sessionInfo = sdkState.current.environment.sessionInfo
        // sessionState here is the plan's pageviewInfo, not the environment.
        val sessionState = sdkState.current.pageviewInfo

        val libraryInfo = sourceLibraryInfo?.libraryInfo
        val pageview =
            Pageview(
                sessionInfo,
                sessionState,
                libraryInfo,
                bridge,
                properties,
                heapHybridSource
            )

        // Without source info the log just names "source".
        Logger.info("Tracked pageview from ${sourceLibraryInfo?.name ?: "source"}.")
        Logger.debug("Pageview = $pageview")

        return pageview
    }

    /**
     * Registers the source without the lock, passing whether it starts a session and the current
     * state.
     */
    override fun trackRegisteredSource(
        source: Source,
        startsSession: Boolean,
        timestamp: Date
    ) {
        sessionManager.registerSource(source, startsSession, timestamp, environmentManager.currentState)
    }

    // Hands the new environment to the sync pipeline, then dispatches the update to sources.
    fun recordEnvironmentUpdate(
        updateResults: UpdateResults,
        timestamp: Date,
        sourceInfo: SourceInfo? = null
    ): EnvironmentSnapshot {
        // The snapshot takes the caller's timestamp, not the current time, along with the env,
        // user and session ids. The sync pipeline gets it before the dispatch task is queued, so
        // the pipeline already holds the new environment while that task waits on the executor.
        // Callers such as trackEvent pass the returned snapshot to their own tasks.
        val bridge = updateResults.current.environment
        val enviroState =
            EnvironmentSnapshot(
                bridge.envId,
                bridge.userId,
                bridge.sessionInfo.id,
                timestamp
            )
        syncTransformPipeline.setEnvironment(enviroState)
        dispatchUpdate(
            updateResults,
            timestamp,
            enviroState,
            sourceInfo
        )
        return enviroState
    }

    /**
     * Copies the sources map and bridges list at call time, so a source registered after this call
     * is not seen by the queued task.
     */
    fun dispatchUpdate(
        updateResults: UpdateResults,
        timestamp: Date,
        environmentSnapshot: EnvironmentSnapshot?,
        sourceInfo: SourceInfo? = null
    ) {
        dispatchSources(
            updateResults,
            timestamp,
            sessionManager.getTransformers().toMap(),
            sessionManager.getRuntimeBridges().toList(),
            environmentSnapshot,
            sourceInfo
        )
    }

    /**
     * The last two defaults are evaluated when dispatchSources is called. The task therefore
     * carries the activity and foreground flag current at dispatch, not at the time it runs.
     */
    fun dispatchSources(
        updateResults: UpdateResults,
        timestamp: Date,
        currentSources: Map<String, Source>,
        currentRuntimeBridges: List<RuntimeBridge>,
        syncInitialEnvStateProvider: EnvironmentSnapshot?,
        sessionController: SourceInfo? = null,
        threadHeapReference: ActivityInfo? = ActivityTracker.currentActivity(),
        shouldSanitizeLogDrain: Boolean = AppStateTracker.isInForeground()
    ) {
        // Queued without waiting. Callers holding the lock hold it only while queuing, not while
        // the task runs.
        sourceCallbacksExecutor.execute(
            StateChangeTask(
                updateResults,
                syncInitialEnvStateProvider,
                currentSources,
                currentRuntimeBridges,
                facade = this,
                timestamp,
                shouldSanitizeLogDrain,
                threadHeapReference,
                sessionController
            )
        )
    }

    /**
     * Acts only when the plan reports recordingStarted. The upload interval is multiplied by 1000
     * before being passed on, so 15 becomes 15000. A new uploader service is created for the
     * options' baseUri, and the manager itself is handed to the coordinator. Each caller in this
     * class invokes this after releasing the lock.
     */
    private fun handleSessionResult(sdkState: UpdateResults) {
        if (sdkState.outcomes.recordingStarted) {
            val options = sdkState.current.options
            uploadCoordinator.updateInterval((options.uploadInterval * 1000L).toLong())
            val envId = sdkState.current.environment.envId
            uploadCoordinator.startUploading(
                envId,
                dataUploaderServiceProvider.create(
                    infoBuilder,
                    options.baseUri
                ),
                uploaderOperations,
                environmentManager
            )
        }
    }

    /**
     * Defaults are applied before locking, so the entitlement lookups do not hold the lock.
     * ApplyOptionsTask gets the defaulted options, not the caller's. Uploading starts afterwards
     * if the plan says recording started, and the listeners are added last, outside the lock.
     */
    override fun startRecording(envId: String, options: Options, timestamp: Date) {
        val optionsWithDefaults = applyOptionsDefaults(envId, options)
        val sdkState =
            runLocked {
                val sdkState =
                    environmentManager.startRecording(envId, optionsWithDefaults, timestamp)
                if (sdkState.outcomes.recordingStarted) {
                    sourceCallbacksExecutor.execute(ApplyOptionsTask(optionsWithDefaults, this))
                }
                if (sdkState.outcomes.environmentChanged) {
                    recordEnvironmentUpdate(sdkState, timestamp)
                } else {
                    dispatchUpdate(sdkState, timestamp, null)
                }
                sdkState
            }

        handleSessionResult(sdkState)
        AppStateTracker.addListener(transformerRegistry)
        ActivityTracker.addListener(activityListener)
    }

    /**
     * Only dispatches the plan, with no snapshot. The listeners stay registered and the uploads
     * are not touched here.
     */
    override fun suspendRecording(timestamp: Date) {
        runLocked {
            val sdkState = environmentManager.suspendRecording()
            dispatchUpdate(sdkState, timestamp, null)
        }
    }

    /**
     * Same branch as identify: recorded when the environment changed, otherwise only dispatched.
     */
    override fun resetIdentity(timestamp: Date) {
        runLocked {
            val sdkState = environmentManager.resetIdentity(timestamp)
            if (sdkState.outcomes.environmentChanged) {
                recordEnvironmentUpdate(sdkState, timestamp)
            } else {
                dispatchUpdate(sdkState, timestamp, null)
            }
        }
    }

    /**
     * Uses the same manager call as endSession but only dispatches with no snapshot, so the sync
     * pipeline keeps its previous environment.
     */
    override fun resetSession(timestamp: Date) {
        runLocked {
            val sdkState = environmentManager.resetSession()
            dispatchUpdate(sdkState, timestamp, null)
        }
    }

    /**
     * Always records, so the sync pipeline receives a snapshot stamped with timestamp after the
     * reset.
     */
    override fun endSession(timestamp: Date) {
        runLocked {
            val sdkState = environmentManager.resetSession()
            recordEnvironmentUpdate(sdkState, timestamp)
        }
    }

    /**
     * Resumes the session and always records it. After unlocking, it may start uploads if the plan
     * reports recordingStarted.
     */
    override fun refreshEnvironment(timestamp: Date) {
        runLocked {
            val sdkState = environmentManager.resumeSession(timestamp)
            recordEnvironmentUpdate(sdkState, timestamp)
            sdkState
        }.also { handleSessionResult(it) }
    }

    /**
     * Builds the message through createTrackMessageTask, which returns null when no state is
     * loaded. It then fills in the interaction fields and queues CommitInteractionTask to finish
     * the message on the executor.
     */
    override fun trackInteraction(
        interaction: InteractionType?,
        callbackName: String?,
        nodes: List<Node>,
        label: String?,
        timestamp: Date,
        sourceInfo: SourceInfo?,
        pageview: Pageview?,
        attributes: List<Any>?,
        sourceProperties: Map<String, Any>,
        customProperties: Map<String, Any>,
        hierarchy: String?
    ) {
        val pendingInteraction = createTrackMessageTask(timestamp, sourceInfo, pageview) ?: return
        // Custom properties are added after the session properties already in the builder. A
        // protobuf map's putAll replaces existing keys, so a custom plan=b overrides a session
        // plan=a.
        pendingInteraction.messageBuilder.putAllProperties(toPropertyValues(sanitizeProperties(customProperties)))
        pendingInteraction.setInteraction(interaction)
        pendingInteraction.setCallbackName(callbackName)
        pendingInteraction.setNodes(nodes)
        pendingInteraction.setLabel(label)
        pendingInteraction.setAttributes(attributes)
        // Source properties are sanitized the same way but go through setSourceProperties, not
        // into the message builder.
        pendingInteraction.setSourceProperties(sanitizeProperties(sourceProperties))
        pendingInteraction.setHierarchy(hierarchy)
        sourceCallbacksExecutor.execute(CommitInteractionTask(pendingInteraction))
    }

    /**
     * There are two early exits under the lock: no loaded state, or both component lists empty.
     * Either way nothing is recorded and the session is not refreshed. Otherwise it follows
     * trackEvent: refresh, resolve the pageview with runBlocking outside the lock, then record the
     * update and queue ComponentTransitionTask.
     */
    override fun trackComponentTransition(
        invisibleToVisibleComponents: List<Any>,
        visibleToInvisibleComponents: List<Any>,
        timestamp: Date,
        sourceLibraryInfo: SourceInfo?,
        pageview: Pageview?,
        attributes: List<Any>?
    ) {
        val trackMessageTaskContext =
            runLocked {
                if (environmentManager.currentState == SdkState.empty()) {
                    Logger.info(
                        "Heap.trackComponentTransition was called before Heap.startRecording and the component transition event will not be recorded."
                    )
                    return@runLocked null
                }
                // Checked after the empty-state test, so with no state the first message is logged
                // even when both lists are empty.
                if (invisibleToVisibleComponents.isEmpty() && visibleToInvisibleComponents.isEmpty()) {
                    Logger.info(
                        "Invisible-to-visible and visible-to-invisible component lists are both empty. Ignoring call to Heap.trackComponentTransition."
                    )
                    return@runLocked null
                }
                environmentManager.refreshSession(true, timestamp)
            } ?: return

        val sessionState = trackMessageTaskContext.current.environment
        val sessionInfo = sessionState.sessionInfo

        val libInfo = sourceLibraryInfo?.libraryInfo

        // Resolves the pageview for this transition, blocking until it is available.
        val pageviewInfo =
            runBlocking(
                block = ComponentTransitionPageviewTask(
                    trackMessageTaskContext,
                    recordingTrackingFacade = this,
                    pageview,
                    sourceLibraryInfo,
                    timestamp
                )
            )

        runLocked {
            val sdkState = recordEnvironmentUpdate(trackMessageTaskContext, timestamp)
            sourceCallbacksExecutor.execute(
                ComponentTransitionTask(
                    recordingTrackingFacade = this,
                    sessionState,
                    timestamp,
                    libInfo,
                    attributes,
                    pageviewInfo,
                    invisibleToVisibleComponents,
                    visibleToInvisibleComponents,
                    sessionInfo,
                    sdkState
                )
            )
        }
    }

    /**
     * Only a parsed target is tracked, as the single node, with callbackName, pageview and
     * attributes null. When parsing yields null, the event is dropped and the hierarchy is logged.
     */
    override fun trackWebviewInteraction(
        interactionType: InteractionType,
        hierarchy: String,
        targetText: String?,
        sourceLibraryInfo: SourceInfo?,
        timestamp: Date
    ) {
        parseWebViewTarget(hierarchy, targetText)?.let { targetNode ->
            trackInteraction(
                interaction = interactionType,
                callbackName = null,
                nodes = listOf(targetNode),
                timestamp = timestamp,
                sourceInfo = sourceLibraryInfo,
                pageview = null,
                attributes = null,
                hierarchy = hierarchy
            )
        } ?: Logger.info(
            "Unable to parse target element from hierarchy string. This WebView interaction event will be ignored.\nHierarchy = $hierarchy"
        )
    }

    /**
     * Helper function for running a function under run lock.
     */
    private fun <T> runLocked(runnable: () -> T): T {
        // unlock sits in finally, so an exception from runnable still releases the lock. Because
        // the lock is reentrant, a runnable that calls runLocked again on the same thread does not
        // block itself.
        lock.lock()
        try {
            return runnable()
        } finally {
            lock.unlock()
        }
    }

    // Resets options that the environment is not entitled to use back to their defaults.
    private fun applyOptionsDefaults(
        environmentId: String,
        options: Options
    ): Options {
        var tempOptions = options
        // Both entitlements are looked up on every call, even when the options already hold their
        // defaults.
        val advancedOptions =
            entitlementService.hasEntitlement(
                environmentId,
                EntitlementOption.PRUNING_WINDOW_OPTION
            )
        val initialSessionMetadataOption =
            entitlementService.hasEntitlement(
                environmentId,
                EntitlementOption.INITIAL_METADATA_OPTION
            )
        // A requested window of 12 without the entitlement becomes 6, with a warning. A window of
        // 6 is kept whether or not the environment is entitled.
        if (options.pruningLookBackWindow != 6 && !advancedOptions) {
            tempOptions =
                tempOptions.copy(
                    pruningLookBackWindow = 6
                )
            Logger.warn(
                "The pruningLookBackWindow option requires an entitlement. Please reach out to the support team if you require access to this option."
            )
        }
        // Compares tempOptions, which may already carry the reset window, against Options.a().
        // Without the entitlement, any other value is replaced by Options.a().
        if (tempOptions.initialSessionMetadata != Options.a() && !initialSessionMetadataOption) {
            tempOptions =
                tempOptions.copy(
                    initialSessionMetadata = Options.a()
                )
            Logger.warn(
                "The initialSessionMetadata option requires and entitlement. Please reach out to the support team if you require access to this option."
            )
        }
        return tempOptions
    }

    /**
     * Works in three stages. Under the lock it refreshes the session and records the update,
     * keeping the snapshot. Outside the lock it builds the protobuf message from the refreshed
     * state. Then it wraps the message in a PendingInteraction and runs RecordingTask with
     * runBlocking before returning, so the caller adds its own fields after RecordingTask has run.
     */
    fun createTrackMessageTask(
        timestamp: Date,
        inputSourceLibraryInfo: SourceInfo?,
        heapHybridSource: Pageview?
    ): PendingInteraction? {
        var environmentSnapshot: EnvironmentSnapshot? = null

        val updateResults =
            runLocked {
                // The log names the source library when one is given.
                if (environmentManager.currentState == SdkState.empty()) {
                    if (inputSourceLibraryInfo == null) {
                        Logger.info(
                            "Heap.uncommitedInteractionEvent was called before Heap.startRecording and the event will not be recorded."
                        )
                    } else {
                        Logger.info(
                            "Heap.uncommitedInteractionEvent was called before Heap.startRecording and the event will not be recorded. It is possible that the {${inputSourceLibraryInfo.name}} library was not properly configured."
                        )
                    }
                    return@runLocked null
                }

                val sdkState = environmentManager.refreshSession(true, timestamp)
                environmentSnapshot = recordEnvironmentUpdate(sdkState, timestamp, inputSourceLibraryInfo)
                sdkState
            } ?: return null

        val env = updateResults.current
        val sessionState = env.environment
        val sessionInfo = sessionState.sessionInfo

        val inputLibraryInfo = inputSourceLibraryInfo?.libraryInfo

        val trackMessageBuilder = TrackProtos.Message.newBuilder()
        trackMessageBuilder.setId(IdGenerator.newId())
        trackMessageBuilder.setEnvId(sessionState.envId)
        trackMessageBuilder.setUser(sessionState.userId)
        // Identity is set only when present, while the env id and user id are set unconditionally.
        if (sessionState.hasIdentity()) {
            trackMessageBuilder.setIdentity(sessionState.identity)
        }
        trackMessageBuilder.setTime(Timestamp.newBuilder().fromDate(timestamp))
        trackMessageBuilder.setDevice(infoBuilder.buildDeviceInfo())
        trackMessageBuilder.setApplication(infoBuilder.buildApplicationInfo())

        trackMessageBuilder.setBaseLibrary(infoBuilder.buildLibraryInfo())
        inputLibraryInfo?.let { trackMessageBuilder.setSourceLibrary(it) }
        trackMessageBuilder.setSessionInfo(sessionInfo)
        trackMessageBuilder.putAllProperties(toPropertyValues(sessionState.propertiesMap))
        // The event is set to an empty Event message.
        trackMessageBuilder.setEvent(TrackProtos.Event.newBuilder().build())

        // environmentSnapshot is a var assigned inside the lambda, so it cannot be smart-cast. The
        // elvis gives PendingInteraction a non-null value.
        val snapshot = environmentSnapshot ?: return null

        val trackTask =
            PendingInteraction(
                trackMessageBuilder,
                sdkOperations,
                sourceCallbacksExecutor,
                persistenceExecutor,
                snapshot,
                resourceLookupServiceProvider
            )
        // Stamped with the app visibility at build time.
        trackTask.setVisibilityState(AppStateTracker.currentState().toProto())

        runBlocking(
            block = RecordingTask(trackTask, env, this, heapHybridSource, inputSourceLibraryInfo, timestamp)
        )

        return trackTask
    }

    companion object {
        /**
         * A Double, so the minutes in extendSession's log keep their fraction. It holds 60,000 ms
         * per minute.
         */
        private const val MINUTES_MILLIS = (60 * 1_000).toDouble()
    }
}
