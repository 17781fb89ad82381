/*
 * Keeps one live RecordingSnapshot and applies recording commands to it: start, switch, stop,
 * suspend, disable, identity changes, event properties, pageviews and session refreshes. Most
 * public calls pass a lambda to applyMutator. That lambda edits the shared snapshot in place and
 * fills a RecordingActions with flags. applyMutator then caches the resulting environment by ID,
 * saves it through stateStoreService and returns a RecordingPlan holding a copy of the snapshot
 * and those flags. The companion helpers change the environment proto only through builders in
 * updateEnvironmentState, and wrap session writes in a one-time version check. Recording moves
 * from STOPPED to START_REQUESTED to STARTED, and beginRecording only runs while isRecordingActive
 * holds and a pending environment has been set.
 */
package session

import com.google.protobuf.Timestamp
import config.RecordingConfigs
import errors.DatabaseException
import io.heap.core.Options
import io.heap.core.common.proto.CommonProtos.PageviewInfo
import io.heap.core.common.proto.CommonProtos.SessionInfo
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState
import java.net.URI
import java.util.Date
import logging.Logger
import platform.PlatformChecks
import recording.RecordingActions
import recording.RecordingPlan
import recording.RecordingSnapshot
import settings.ScreenViewCallbacks
import services.InfoBuilderService
import services.StateStoreService
import util.IdGenerator
import util.fromDate
import util.toPropertyValues
import util.toProtoUri

/**
 * Holds state across calls: the snapshot, the per-ID environment cache, the pending start request
 * and three recording flags. The public methods read and change these without any locking.
 */
class RecordingSessionManager(
    private val stateStoreService: StateStoreService,
    private val infoBuilder: InfoBuilderService
) {

    /**
     * The single live snapshot that every mutator lambda edits in place. Despite its name it
     * changes with each call, and callers only ever receive copy() results of it.
     */
    private val initialState: RecordingSnapshot = RecordingSnapshot.empty().copy()

    // Environment states already known, keyed by environment ID.
    private val environments = mutableMapOf<String, EnvironmentState>()

    /**
     * Environment ID and options from the latest startRecording or switchEnvironment call.
     * beginRecording returns early while this is null. Nothing here sets it back to null, so
     * resumeSession and forceSession can start recording with it again later.
     */
    private var pendingEnvironment: Pair<String, Options>? = null
    /**
     * Set by suspendRecording and cleared by resumeSession; while true, isRecordingActive is false
     * and beginRecording does nothing.
     */
    private var suspended = false
    /**
     * Cleared by disableRecording, set to true by forceSession, and set from hasSourceUrl by
     * resumeRecording.
     */
    private var recordingEnabled = true
    /**
     * Changed through setRecordingState, which allows STOPPED to be entered from any state but
     * enforces the order for the other two.
     */
    private var recordingState = RecordingState.STOPPED

    /**
     * Starts a new session when the current one has expired, and otherwise extends it only when
     * shouldExtend is true. createNewPageview is passed to startNewSession as its sessionLoaded
     * flag.
     */
    fun refreshSession(
        shouldExtend: Boolean,
        timestamp: Date,
        createNewPageview: Boolean = false
    ): RecordingPlan = applyMutator { localState ->

        val computedActions = RecordingActions()
        // An empty snapshot means no environment has been started, so the fresh RecordingActions
        // goes back unchanged and nothing is saved.
        if (localState == RecordingSnapshot.empty()) {
            Logger.warn("No current environment loaded. New session will not be created.")
            return@applyMutator computedActions
        }

        maybeUpdateSession(
            localState,
            computedActions,
            timestamp,
            shouldExtend,
            createNewPageview
        )
        computedActions
    }

    /**
     * Replaces the user with a new user ID and no identity. It keeps the environment ID, the
     * application info and, unless clearEventPropertiesOnNewUser is set, the event properties,
     * then starts a session at timestamp.
     */
    fun resetIdentity(timestamp: Date): RecordingPlan = applyMutator { localState ->
        val computedActions = RecordingActions()

        if (localState == RecordingSnapshot.empty()) {
            Logger.debug("No current environment loaded. SDK will not reset identity.")
            return@applyMutator computedActions
        }

        // Both an absent identity and an empty one count as no identity, so neither produces a new
        // user ID.
        if (!localState.environment.hasIdentity() || localState.environment.identity.isEmpty()) {
            // No identity set, nothing to reset.
            return@applyMutator computedActions
        }

        // Saved before localState.clear() so they can be copied into the rebuilt environment.
        val envId = localState.environment.envId
        val existingProperties = localState.environment.propertiesMap.toMap()
        val appInfo = localState.environment.applicationInfo

        localState.clear()
        val newEnvironment = EnvironmentState.newBuilder()
            .setEnvId(envId)
            .setApplicationInfo(appInfo)

        if (!localState.options.clearEventPropertiesOnNewUser) {
            newEnvironment.putAllProperties(existingProperties)
        }
        localState.environment = newEnvironment.build()
        // Passing null gives the new user ID without attaching any identity, and marks
        // sessionReset.
        clearSessionWithIdentity(localState, computedActions, null)

        // The new session belongs to the new user ID; startNewSession also records the application
        // info and pushes the expiry forward.
        startNewSession(localState, computedActions, timestamp, infoBuilder)

        return@applyMutator computedActions
    }

    /**
     * Lifts an internal suspension and begins recording again if no environment is loaded.
     */
    fun resumeSession(timestamp: Date): RecordingPlan {
        // versionChecked is true only if recording had already reached STARTED. In that case
        // shouldForceRefresh lets beginRecording keep an unexpired stored session.
        return applyMutator { localState ->
            suspended = false
            val computedActions = RecordingActions()
            // An environment is already loaded, so there is nothing to do.
            if (localState != RecordingSnapshot.empty()) {
                // skipped tells the caller that the snapshot already held an environment, so
                // recording was not restarted.
                computedActions.skipped = true
                return@applyMutator computedActions
            }
            val recordingWasPreviouslyStarted = recordingState == RecordingState.STARTED
            beginRecording(timestamp, localState, recordingWasPreviouslyStarted)
        }
    }

    /**
     * Only forward steps are accepted: START_REQUESTED only from STOPPED, STARTED only from
     * START_REQUESTED, and STOPPED from anywhere. For example, a second startRecording while
     * STARTED leaves the state at STARTED.
     */
    fun setRecordingState(value: RecordingState) {
        when (value) {
            RecordingState.START_REQUESTED -> {
                if (recordingState == RecordingState.STOPPED) {
                    recordingState = value
                }
            }
            RecordingState.STARTED -> {
                if (recordingState == RecordingState.START_REQUESTED) {
                    recordingState = value
                }
            }
            else -> recordingState = value
        }
    }

    /**
     * When true and the stored session has not expired, beginRecording keeps that session instead
     * of starting a new one.
     */
    private fun shouldForceRefresh(options: Options, versionChecked: Boolean): Boolean {
        return versionChecked || options.resumePreviousSession
    }

    /**
     * Stores the request as pending and starts it at once. versionChecked is false here, so an
     * unexpired stored session is kept only when resumePreviousSession is set.
     */
    fun startRecording(
        environmentId: String,
        sanitizedOptions: Options,
        timestamp: Date
    ): RecordingPlan {
        return applyMutator { localState ->
            setRecordingState(RecordingState.START_REQUESTED)
            pendingEnvironment = Pair(environmentId, sanitizedOptions)
            beginRecording(timestamp, localState, false)
        }
    }

    /**
     * Resume recording for the current session.
     */
    fun resumeRecording(hasSourceUrl: Boolean, timestamp: Date): RecordingPlan {
        return applyMutator { localState ->
            setRecordingState(RecordingState.START_REQUESTED)
            // With hasSourceUrl false, recording stays off after this call, because
            // isRecordingActive also requires recordingEnabled.
            recordingEnabled = hasSourceUrl
            // Read after setRecordingState, so this is true only when the state was already
            // STARTED before the call.
            beginRecording(
                timestamp,
                localState,
                recordingState == RecordingState.STARTED
            )
        }
    }

    /**
     * Every start path ends here. The environment is rebuilt from the cache or the store, and the
     * previous user ID and identity are carried over only when the environment ID is unchanged.
     * initialSessionMetadata may override them. Then exactly one of four session outcomes is
     * chosen, and recordingStarted is set only when this rebuild happens.
     */
    private fun beginRecording(
        timestamp: Date,
        localState: RecordingSnapshot,
        versionChecked: Boolean
    ): RecordingActions {
        val computedActions = RecordingActions()
        if (!isRecordingActive()) {
            return computedActions
        }
        // Without a pending request there is nothing to start, even when recording is active.
        val (pendingEnvId, pendingOptions) = pendingEnvironment ?: return computedActions
        // An empty ID is refused. An ID equal to the loaded one with options that pass
        // isSameConfig is treated as a repeated start, so the live state is left as it is instead
        // of being reset.
        if (pendingEnvId.isEmpty()) {
            Logger.debug("Empty environment ID. Recording will not proceed.")
            return computedActions
        } else if (
            (pendingEnvId == localState.environment.envId) && (
                    localState.isSameConfig(
                        pendingOptions
                    )
                    )
        ) {
            Logger.debug("startRecording called with same environment ID and options. Ignoring duplicate start call.")
            return computedActions
        }

        // Captured before localState.reset() so the previous user, identity and last pageview are
        // still available to the checks below.
        val prevEnvId = localState.environment.envId
        val prevUserId = localState.environment.userId
        val prevIdentity =
            if (localState.environment.hasIdentity()) localState.environment.identity else null
        val lastPageview = localState.lastPageviewInfo
        localState.reset()
        localState.options = pendingOptions
        // The recording config is derived from the new options, so it always matches the options
        // stored just above.
        localState.recordingConfig = RecordingConfigs.fromOptions(pendingOptions)

        // The in-memory cache is tried first, then the state store. When neither has the ID, a
        // bare environment holding only that ID is started.
        val cachedEnvironment = getEnvironmentState(pendingEnvId)
        val newEnvironmentState =
            (cachedEnvironment?.toBuilder() ?: EnvironmentState.newBuilder().setEnvId(
                pendingEnvId
            ))
        val hasSameEnvId = pendingEnvId == prevEnvId
        if (hasSameEnvId) {
            // The environment is unchanged, so keep its user and identity.
            newEnvironmentState.setUserId(prevUserId)
            if (prevIdentity != null) {
                newEnvironmentState.setIdentity(prevIdentity)
            }
        }
        // Session metadata, if present, overrides the user and identity.
        val sessionMetadata = pendingOptions.initialSessionMetadata

        if (sessionMetadata != null) {
            newEnvironmentState.userId = sessionMetadata.userId
            val identity = sessionMetadata.identity
            if (identity != null) {
                newEnvironmentState.identity = identity
            }
        }
        localState.environment = newEnvironmentState.build()
        // With no active user a new user ID is generated. With one, supplied session metadata
        // still marks the session as both reset and restored.
        if (!localState.environment.hasActiveUser()) {
            clearSessionWithIdentity(localState, computedActions, null)
        } else if (localState.options.initialSessionMetadata != null) {
            computedActions.sessionReset = true
            computedActions.sessionRestored = true
        }

        // Branch order matters. Metadata wins and resumes its own session for one day. Otherwise,
        // when a refresh is forced, a stored session is kept while its expiry is at or after the
        // timestamp, for example expiry 1000 with timestamp 900. Otherwise a new session starts,
        // or the placeholder session is written.
        if (localState.options.initialSessionMetadata != null) {
            resumeSession(localState, computedActions, timestamp, infoBuilder)
        } else if (shouldForceRefresh(pendingOptions, versionChecked) && localState.environment.sessionExpiry >= timestamp.time) {
            // The session has not expired yet, so keep its last pageview.
            updateEnvironmentState(localState) { _, lastPageviewInfoBuilder ->
                lastPageviewInfoBuilder.setFrom(localState.environment.lastPageviewInfo)
            }
            // Only resumePreviousSession pushes the kept session's expiry forward; a version check
            // alone keeps the stored expiry.
            if (pendingOptions.resumePreviousSession) {
                extendSession(localState, timestamp, computedActions, infoBuilder)
            }
            computedActions.sessionResumed = true
        } else if (pendingOptions.resumePreviousSession || (PlatformChecks.isSupportedRuntime() && lastPageview.hasSourceUrl())) {
            startNewSession(localState, computedActions, timestamp, infoBuilder)
        } else {
            // The placeholder has expiry 0, so the next maybeUpdateSession call starts a real
            // session.
            resetSession(localState)
        }
        Logger.debug("Recording started with environment ID: $pendingEnvId.")
        Logger.debug("Recording started with options: $pendingOptions.")
        computedActions.recordingStarted = true

        // Completes the START_REQUESTED step; from STARTED this leaves the state as it was.
        setRecordingState(RecordingState.STARTED)
        return computedActions
    }

    /**
     * The state becomes STOPPED first, so any later beginRecording call returns early until a new
     * start is requested.
     */
    fun stopRecording(clearEnvironment: Boolean): RecordingPlan = applyMutator { localState ->
        setRecordingState(RecordingState.STOPPED)
        finishRecording(clearEnvironment, localState)
    }

    /**
     * Drops the pageview with a log when no environment is loaded. Otherwise the session is
     * extended or renewed before the pageview is written, so the pageview always falls in a
     * current session.
     */
    fun trackPageview(
        pageviewSourceProperties: Map<String, String>,
        pageviewProperties: Map<String, String>,
        title: String?,
        referrer: String?,
        requestUri: URI?,
        sourceLibraryName: String,
        timestamp: Date
    ): RecordingPlan {
        return applyMutator { localState ->
            val computedActions = RecordingActions()
            if (localState == RecordingSnapshot.empty()) {
                Logger.debug(
                    "Heap.trackPageview was called before Heap.startRecording and will not " +
                            "be recorded. It is possible that the $sourceLibraryName library was " +
                            "not properly configured."
                )
                return@applyMutator computedActions
            }
            // Extend the current session, or start a new one if it has expired.
            maybeUpdateSession(
                localState,
                computedActions,
                timestamp,
                shouldExtend = true,
                createNewPageview = false
            )
            // This runs after the session update, so the new pageview replaces the one that
            // startNewSession may have just written into the snapshot's lastPageviewInfo.
            trackPageview(
                localState,
                computedActions,
                pageviewSourceProperties,
                pageviewProperties,
                title,
                referrer,
                requestUri,
                timestamp
            )
            computedActions
        }
    }

    /**
     * Runs the mutator against the shared snapshot, then pairs a copy of it with the returned
     * actions. The environment is cached and saved only when its ID is non-empty and it differs by
     * value from the cached one. For example, setting the same properties twice on environment "a"
     * saves once, and the second call finds an equal cached proto and skips the save.
     */
    private fun applyMutator(stateMutator: (RecordingSnapshot) -> RecordingActions): RecordingPlan {
        val computedActions = stateMutator(initialState)
        // The plan holds this copy() result rather than the live snapshot that later calls keep
        // mutating.
        val finalState = initialState.copy()
        val envId = finalState.environment.envId
        if ((envId.isNotEmpty()) && (environments[envId] != finalState.environment)) {
            environments[envId] = finalState.environment
            stateStoreService.save(finalState.environment)
        }
        val plan =
            RecordingPlan(finalState, computedActions)

        return plan
    }

    /**
     * Keys already present take the new values, and keys not named in sanitizedProperties are
     * kept.
     */
    fun setEventProperties(sanitizedProperties: Map<String, String>): RecordingPlan {
        return applyMutator { localState ->
            val computedActions = RecordingActions()
            if (localState == RecordingSnapshot.empty()) {
                Logger.debug("No current environment loaded. SDK will not add event properties.")
                return@applyMutator computedActions
            }
            updateEnvironmentState(localState) { environmentBuilder, _ ->
                environmentBuilder.putAllProperties(sanitizedProperties)
            }
            computedActions
        }
    }

    /**
     * Empties the environment's event property map; the last pageview and the session are
     * untouched.
     */
    fun clearEventProperties(): RecordingPlan {
        return applyMutator { localState ->
            val computedActions = RecordingActions()
            if (localState == RecordingSnapshot.empty()) {
                Logger.debug("No current environment loaded. SDK will not clear event properties.")
                return@applyMutator computedActions
            }
            updateEnvironmentState(localState) { environmentBuilder, _ ->
                environmentBuilder.clearProperties()
            }
            computedActions
        }
    }

    /**
     * A name that is not in the map leaves it unchanged, and the call still returns normally.
     */
    fun removeEventProperty(name: String): RecordingPlan {
        return applyMutator { localState ->
            val computedActions = RecordingActions()
            if (localState == RecordingSnapshot.empty()) {
                Logger.debug("No current environment loaded. SDK will not remove event property: $name.")
                return@applyMutator computedActions
            }
            updateEnvironmentState(localState) { environmentBuilder, _ ->
                environmentBuilder.removeProperties(name)
            }
            computedActions
        }
    }

    /**
     * Expiry and timestamp are compared in epoch milliseconds. With sessionExpiry 10000 and
     * timestamp 10001 a new session starts, and that new session also gets an extended expiry.
     * With timestamp 9000, the session is only extended when shouldExtend is true.
     */
    private fun maybeUpdateSession(
        localState: RecordingSnapshot,
        actions: RecordingActions,
        timestamp: Date,
        shouldExtend: Boolean = true,
        createNewPageview: Boolean = false
    ) {
        // An expiry equal to the timestamp still counts as live, so no new session starts at the
        // exact expiry instant.
        if (localState.environment.sessionExpiry < timestamp.time) {
            // Start a new session.
            startNewSession(localState, actions, timestamp, infoBuilder, createNewPageview)
            return
        }
        if (shouldExtend) {
            extendSession(localState, timestamp, actions, infoBuilder)
        }
    }

    /**
     * Each read returns copy() of the live snapshot, so callers never get the object that mutators
     * edit.
     */
    val currentState: RecordingSnapshot
        get() = initialState.copy()

    /**
     * Removes the environment from the cache and from the state store.
     *
     * @param environmentId the ID of the environment to remove
     */
    fun removeEnvironment(environmentId: String) {
        environments.remove(environmentId)
        stateStoreService.remove(environmentId)
    }

    /**
     * Shared by stop, disable and suspend. It always resets the snapshot and returns fresh actions
     * with stopped set.
     */
    private fun finishRecording(
        clearEnvironment: Boolean,
        localState: RecordingSnapshot
    ): RecordingActions {
        // The ID is read before reset() so the right entry is dropped from both the cache and the
        // store.
        if (clearEnvironment) {
            val envId = localState.environment.envId
            removeEnvironment(envId)
        }
        localState.reset()
        val computedActions = RecordingActions()
        computedActions.stopped = true
        return computedActions
    }
    /**
     * Extends only when sessionId matches the current session's ID, so an ID from an earlier
     * session changes nothing. extendSession limits how far the preferred date can move the
     * expiry.
     */
    fun extendSessionById(
        sessionId: String,
        preferredExpirationDate: Date,
        timestamp: Date
    ): RecordingPlan {
        return applyMutator { localState ->
            val computedActions = RecordingActions()
            if (localState.environment.sessionInfo.id != sessionId) {
                return@applyMutator computedActions
            }
            extendSession(localState, timestamp, computedActions, infoBuilder, preferredExpirationDate)
            computedActions
        }
    }

    /**
     * All three must hold: a start has been requested or completed, no suspension is in place, and
     * recording has not been disabled.
     */
    fun isRecordingActive(): Boolean {
        return recordingState != RecordingState.STOPPED && !suspended && recordingEnabled
    }

    fun getRecordingState(): RecordingState {
        return recordingState
    }

    /**
     * When a different, non-empty identity already exists, a new user is made: the environment is
     * rebuilt as in resetIdentity, the new identity goes on the new user ID and a new session
     * starts. Otherwise the identity is attached to the current user and the session is refreshed.
     */
    fun setIdentity(identity: String, timestamp: Date): RecordingPlan {
        return applyMutator { localState ->
            val computedActions = RecordingActions()
            if (identity.isEmpty()) {
                Logger.debug("Invalid identity string. SDK will not set identity.")
                return@applyMutator computedActions
            }
            if (localState == RecordingSnapshot.empty()) {
                Logger.debug("No current environment loaded. SDK will not set identity.")
                return@applyMutator computedActions
            }
            // Setting the identity already in place is a no-op with no flags and no session
            // change.
            if (localState.environment.identity == identity) {
                return@applyMutator computedActions
            }
            if (localState.environment.hasIdentity()) {
                val prevIdentity = localState.environment.identity
                // An empty stored identity is treated like no identity, so the current user ID is
                // kept.
                if (prevIdentity.isNotEmpty()) {
                    val envId = localState.environment.envId
                    val existingProperties = localState.environment.propertiesMap.toMap()
                    val appInfo = localState.environment.applicationInfo
                    localState.clear()
                    val environmentBuilder =
                        EnvironmentState.newBuilder().setEnvId(envId).setApplicationInfo(appInfo)
                    if (!localState.options.clearEventPropertiesOnNewUser) {
                        environmentBuilder.putAllProperties(existingProperties)
                    }
                    localState.environment = environmentBuilder.build()
                    clearSessionWithIdentity(localState, computedActions, identity)
                    startNewSession(localState, computedActions, timestamp, infoBuilder)
                    return@applyMutator computedActions
                }
            }
            setIdentity(localState, computedActions, identity)
            maybeUpdateSession(localState, computedActions, timestamp, true, false)
            computedActions
        }
    }

    /**
     * A value loaded from the store is returned but not put into the cache here; applyMutator
     * caches it on the next save.
     */
    fun getEnvironmentState(environmentId: String): EnvironmentState? {
        return environments[environmentId] ?: stateStoreService.load(environmentId)
    }

    /**
     * recordingEnabled is set before the empty check, so even a skipped call leaves recording
     * re-enabled for later starts.
     */
    fun forceSession(timestamp: Date): RecordingPlan {
        return applyMutator { localState ->
            recordingEnabled = true
            val computedActions = RecordingActions()
            // An environment is already loaded, so there is nothing to do.
            if (localState != RecordingSnapshot.empty()) {
                computedActions.skipped = true
                return@applyMutator computedActions
            }
            val recordingWasPreviouslyStarted = recordingState == RecordingState.STARTED
            beginRecording(timestamp, localState, recordingWasPreviouslyStarted)
        }
    }

    /**
     * Also removes the stored environment. Recording stays off until forceSession, or
     * resumeRecording with a source URL.
     */
    fun disableRecording(): RecordingPlan = applyMutator { localState ->
        recordingEnabled = false
        finishRecording(true, localState)
    }

    /**
     * Unlike disableRecording, this keeps the stored environment, so a later resumeSession can
     * restart from the pending request.
     */
    fun suspendRecording(): RecordingPlan = applyMutator { localState ->
        suspended = true
        finishRecording(false, localState)
    }

    /**
     * Replaces the session with the placeholder, so the next event starts a new one.
     */
    fun resetSession(): RecordingPlan = applyMutator { localState ->
        val computedActions = RecordingActions()
        if (localState == RecordingSnapshot.empty()) {
            Logger.debug("No current environment loaded. SDK will not reset the session.")
            return@applyMutator computedActions
        }
        // Only session fields are replaced; the user ID, identity and event properties stay.
        resetSession(localState)
        computedActions.sessionReset = true
        computedActions
    }

    /**
     * No START_REQUESTED is set here, so a call made while STOPPED fails isRecordingActive and
     * does nothing.
     */
    fun switchEnvironment(
        environmentId: String,
        sanitizedOptions: Options,
        timestamp: Date
    ): RecordingPlan {
        return applyMutator { localState ->
            pendingEnvironment = Pair(environmentId, sanitizedOptions)
            beginRecording(
                timestamp,
                localState,
                recordingState == RecordingState.STARTED
            )
        }
    }

    /**
     * The states move only through setRecordingState, in the order given there.
     */
    enum class RecordingState {
        START_REQUESTED,
        STARTED,
        STOPPED
    }

    companion object {
        /**
         * Kept in the companion, so the session timeout it supplies is shared by every manager
         * instance.
         */
        private var sessionConfig: ScreenViewCallbacks? = null

        /**
         * The duration of time, after which a session expires and a new session should begin.
         */
        val sessionTimeout: Long
            get() {
                val config =
                    currentSessionConfig()
                // A missing config or a timeout of zero or less falls back to 300000 ms.
                return if (config != null && config.sessionTimeout > 0) {
                    config.sessionTimeout
                } else 5 * 60 * 1000L // 5 minutes
            }

        private fun currentSessionConfig(): ScreenViewCallbacks? {
            return sessionConfig
        }

        /**
         * Later sessionTimeout reads use this config at once; existing expiries keep their values
         * until the next extension.
         */
        fun applySessionConfig(sessionConfig: ScreenViewCallbacks) {
            this.sessionConfig = sessionConfig
        }

        fun updateEnvironmentState(
            localState: RecordingSnapshot,
            updateFunction: (EnvironmentState.Builder, PageviewInfo.Builder) -> Unit
        ) {
            // Proto objects are immutable, so the environment and the last pageview info are
            // turned into builders, changed by updateFunction and built again.
            val environmentBuilder =
                localState.environment.toBuilder()
            // This builder edits the snapshot's own lastPageviewInfo, which is separate from the
            // environment's lastPageviewInfo field; callers that need both changed must set both.
            val lastPageviewInfoBuilder =
                localState.lastPageviewInfo.toBuilder()
            updateFunction.invoke(environmentBuilder, lastPageviewInfoBuilder)
            val newEnvironment =
                environmentBuilder.build()
            localState.environment = (newEnvironment)
            localState.lastPageviewInfo = (lastPageviewInfoBuilder.build())
        }

        /**
         * Writes a placeholder session and pageview timed at the epoch with expiry 0. Because 0 is
         * below any positive timestamp, maybeUpdateSession starts a real session on the next call.
         */
        fun resetSession(localState: RecordingSnapshot) {
            updateEnvironmentState(
                localState
            ) { environmentBuilder: EnvironmentState.Builder, _ ->
                val newSessionInfo =
                    SessionInfo.newBuilder()
                newSessionInfo.setId("Not a real session")
                newSessionInfo.setStartTime(Timestamp.newBuilder().fromDate(Date(0)))
                environmentBuilder.setSessionInfo(newSessionInfo.build())
                val newPageviewInfo =
                    PageviewInfo.newBuilder()
                newPageviewInfo.setPageviewId("Not a real unattributed pageview")
                newPageviewInfo.setTime(Timestamp.newBuilder().fromDate(Date(0)))
                environmentBuilder.setLastPageviewInfo(newPageviewInfo.build())
                environmentBuilder.setSessionExpiry(0)
            }
        }

        /**
         * Runs the given block and, unless the version was already checked, reports a change of
         * the environment's application info.
         */
        fun runWithVersionCheck(
            localState: RecordingSnapshot,
            computedActions: RecordingActions,
            block: () -> Unit
        ) {
            if (localState.versionChecked) {
                block.invoke()
                return
            }

            // Keep a reference of the stored application info to compare it after the block has run.
            val preActionStoredAppInfo =
                if (localState.environment.hasApplicationInfo()) localState.environment.applicationInfo else null

            block.invoke()

            // The protos are compared by value. When no application info was stored, the previous
            // value is null, so the first info written counts as a change and previousVersion
            // stays null.
            if (localState.environment.applicationInfo != preActionStoredAppInfo) {
                computedActions.versionChanged = true
                computedActions.previousVersion = preActionStoredAppInfo
                Logger.debug("Version change detected from " + preActionStoredAppInfo + " to " + localState.environment.applicationInfo + ".")
            }
            localState.versionChecked = true
        }

        /**
         * Always generates a new user ID and drops the identity. A non-null identity is then
         * applied through setIdentity, which still checks for an active user.
         */
        fun clearSessionWithIdentity(
            localState: RecordingSnapshot,
            computedActions: RecordingActions,
            identity: String? = null
        ) {
            updateEnvironmentState(
                localState
            ) { environmentBuilder: EnvironmentState.Builder, _ ->
                // Assign a new user ID and drop the identity.
                environmentBuilder.setUserId(IdGenerator.newId())
                environmentBuilder.clearIdentity()
            }
            computedActions.sessionReset = true
            if (identity != null) {
                setIdentity(localState, computedActions, identity)
            }
        }

        /**
         * Creates new session and pageview IDs, both timed at date, and writes them with the
         * current application info inside the version check. The expiry is then extended to date
         * plus sessionTimeout. For example, date 1000000 with the default timeout gives 1300000,
         * unless the stored expiry is already later.
         */
        fun startNewSession(
            localState: RecordingSnapshot,
            computedActions: RecordingActions,
            date: Date,
            uploader: InfoBuilderService,
            sessionLoaded: Boolean = false
        ) {
            runWithVersionCheck(localState, computedActions) {
                updateEnvironmentState(
                    localState
                ) { environmentStateBuilder: EnvironmentState.Builder, pageviewBuilder: PageviewInfo.Builder ->
                    // Populate a pageview with information from this event.
                    val lastPageviewInfo =
                        PageviewInfo.newBuilder().setPageviewId(IdGenerator.newId())
                            .setTime(Timestamp.newBuilder().fromDate(date)).build()
                    // Populate a new session starting at this event.
                    val sessionInfo =
                        SessionInfo.newBuilder().setId(IdGenerator.newId())
                            .setStartTime(Timestamp.newBuilder().fromDate(date))
                            .build()
                    environmentStateBuilder.setSessionInfo(sessionInfo)
                    environmentStateBuilder.setApplicationInfo(uploader.buildApplicationInfo())
                    environmentStateBuilder.setLastPageviewInfo(lastPageviewInfo)
                    pageviewBuilder.setFrom(lastPageviewInfo)
                }
            }
            Logger.debug("Started new session with ID: " + localState.environment.sessionInfo.id + ".")
            // Notify that the session has been `created`.
            computedActions.newSession = true
            computedActions.sessionLoaded = sessionLoaded
            extendSession(localState, date, computedActions, uploader)
        }

        /**
         * With a preferred date, the expiry is the middle of default, preferred and date plus 30
         * minutes. At date 0 with the default timeout, a preferred 3600000 gives the sorted list
         * 300000, 1800000, 3600000, so the expiry is 1800000. A preferred 100000 gives 300000.
         */
        fun extendSession(
            localState: RecordingSnapshot,
            date: Date,
            computedActions: RecordingActions,
            uploader: InfoBuilderService,
            preferredExpirationDate: Date? = null
        ) {
            if (!localState.environment.hasActiveSession()) {
                Logger.warn("No active session found in environment. Session will not be extended.")
                return
            }
            var newExpiryTimestamp: Long
            if (preferredExpirationDate != null) {
                // Take the median of the default expiry, the preferred expiry and a 30 minute cap.
                newExpiryTimestamp = sessionTimeout + date.time
                newExpiryTimestamp = listOf(
                    newExpiryTimestamp, preferredExpirationDate.time,
                    date.time + 30 * 60 * 1000
                ).sorted()[1] // get the median of the three
            } else {
                newExpiryTimestamp = sessionTimeout + date.time
            }
            val newExpiry =
                newExpiryTimestamp
            // The expiry only moves forward. A stored expiry at or after newExpiry leaves both the
            // expiry and sessionExtended unchanged.
            if (localState.environment.sessionExpiry < newExpiry) {
                computedActions.sessionExtended = true
                runWithVersionCheck(localState, computedActions) {
                    updateEnvironmentState(
                        localState
                    ) { environmentBuilder: EnvironmentState.Builder, _ ->
                        Logger.debug("Extended session with ID: " + localState.environment.sessionInfo.id + " to " + Date(newExpiry) + ".")
                        environmentBuilder.setSessionExpiry(newExpiry)
                        environmentBuilder.setApplicationInfo(uploader.buildApplicationInfo())
                    }
                }
            }
        }

        /**
         * Uses the session ID from initialSessionMetadata and a fixed one-day expiry instead of
         * sessionTimeout. When the metadata is missing, the exception is thrown inside the builder
         * callback, before the environment is replaced, and it propagates out of applyMutator.
         */
        fun resumeSession(
            localState: RecordingSnapshot,
            computedActions: RecordingActions,
            date: Date,
            uploader: InfoBuilderService,
            sessionLoaded: Boolean = false
        ) {
            runWithVersionCheck(localState, computedActions) {
                updateEnvironmentState(
                    localState
                ) { environmentStateBuilder: EnvironmentState.Builder, pageviewBuilder: PageviewInfo.Builder ->

                    val sessionMetadata = localState.options.initialSessionMetadata
                        ?: throw DatabaseException(
                            "Heap attempted to resume a long session without supplying initial session metadata. Heap will now " +
                                    "shut down."
                        )

                    // Populate a pageview with information from this event.
                    val lastPageviewInfo =
                        PageviewInfo.newBuilder().setPageviewId(IdGenerator.newId())
                            .setTime(Timestamp.newBuilder().fromDate(date)).build()
                    // Populate the session with the session ID from the metadata.
                    val sessionInfo =
                        SessionInfo.newBuilder().setId(sessionMetadata.sessionId)
                            .setStartTime(Timestamp.newBuilder().fromDate(date)).build()
                    environmentStateBuilder.setSessionInfo(sessionInfo)
                    environmentStateBuilder.setApplicationInfo(uploader.buildApplicationInfo())
                    environmentStateBuilder.setLastPageviewInfo(lastPageviewInfo)
                    pageviewBuilder.setFrom(lastPageviewInfo)

                    // One day in milliseconds.
                    environmentStateBuilder.setSessionExpiry(date.time + 1000L * 60 * 60 * 24)
                }
            }

            Logger.debug("Resumed session from metadata with ID: " + localState.environment.sessionInfo.id + ".")
            // Notify that the session has been `created`.
            computedActions.newSession = true
            computedActions.sessionResumed = true
            computedActions.sessionLoaded = sessionLoaded
        }

        /**
         * Writes userId into the environment's identity field and sets identityChanged. Without an
         * active user nothing changes and no flag is set.
         */
        fun setIdentity(
            localState: RecordingSnapshot,
            computedActions: RecordingActions,
            userId: String
        ) {
            if (!localState.environment.hasActiveUser()) {
                Logger.warn("No active user ID found. Identity will not be set.")
                return
            }
            updateEnvironmentState(
                localState
            ) { environmentStateBuilder: EnvironmentState.Builder, _ -> environmentStateBuilder.setIdentity(userId) }
            // Notify that the user ID has been `modified`.
            computedActions.identityChanged = true
        }

        /**
         * Replaces the last pageview with a new one built from the given page information.
         */
        fun trackPageview(
            localState: RecordingSnapshot,
            computedActions: RecordingActions,
            pageviewSourceProperties: Map<String, String>,
            pageviewProperties: Map<String, String>,
            title: String?,
            referrer: String?,
            requestUri: URI?,
            date: Date
        ) {
            updateEnvironmentState(localState) { _, lastPageviewInfoBuilder ->
                val pageviewInfoBuilder = lastPageviewInfoBuilder.clear()

                pageviewInfoBuilder.setPageviewId(IdGenerator.newId())
                pageviewInfoBuilder.setTime(Timestamp.newBuilder().fromDate(date))
                title?.let { pageviewInfoBuilder.setTitle(it) }
                referrer?.let { pageviewInfoBuilder.setReferrer(it) }
                requestUri?.let { pageviewInfoBuilder.setUri(it.toProtoUri()) }

                // Both string maps are turned into proto property values, and each is added to its
                // own map on the pageview.
                val protoSourcePropertiesMap = toPropertyValues(pageviewSourceProperties)
                val protoPropertiesMap = toPropertyValues(pageviewProperties)

                pageviewInfoBuilder.putAllSourceProperties(protoSourcePropertiesMap)
                pageviewInfoBuilder.putAllProperties(protoPropertiesMap)
            }
            // Notify that a pageview has been `created`.
            computedActions.pageviewTracked = true
        }
    }
}
