/*
 * Deferred storage steps, each a no-argument function object that captures its inputs at
 * construction and, when invoked, writes through the TrackingFacade's sdkOperations or
 * storePruneService. The user tasks create a user or set its identity. The restore and start tasks
 * share insertPageview to queue one pageview message. The start and timeout tasks prune stored
 * data.
 */
package facade

import app.recording.TrackingFacade
import com.google.protobuf.Empty
import com.google.protobuf.Timestamp
import io.heap.core.common.proto.CommonProtos
import io.heap.core.common.proto.EnvironmentStateProtos
import io.heap.core.common.proto.TrackProtos
import java.util.Date
import pageview.SourceInfo
import recording.RecordingActions
import recording.RecordingSnapshot
import transform.EnvironmentSnapshot
import util.fromDate
import util.toPropertyValues

/**
 * Makes sure the user an update writes for is stored before its rows.
 */
internal class PrepareTargetTask(
    private val facade: TrackingFacade,
    private val target: EnvironmentSnapshot,
) : () -> Unit {
    override fun invoke() {
        // No identity is passed here, unlike the other user writes in this file.
        facade.sdkOperations.createUser(target.environmentId, target.userId, null, target.timestamp)
    }
}

/**
 * Stores the new user after an identity change or reset replaced the old one.
 */
internal class UserResetTask(
    private val facade: TrackingFacade,
    private val environment: EnvironmentStateProtos.EnvironmentState,
    private val timestamp: Date,
    private val outcomes: RecordingActions,
) : () -> Unit {
    override fun invoke() {
        // A protobuf getter returns a default for an unset field, so hasIdentity chooses between
        // the identity and null.
        val identity = if (environment.hasIdentity()) environment.identity else null
        facade.sdkOperations.createUser(environment.envId, environment.userId, identity, timestamp)
    }
}

/**
 * Writes the environment's current identity to its user.
 */
internal class EnvironmentChangeTask(
    private val facade: TrackingFacade,
    private val environment: EnvironmentStateProtos.EnvironmentState,
) : () -> Unit {
    override fun invoke() {
        // With an empty user id the task writes nothing.
        if (environment.userId.isEmpty()) return
        val identity = if (environment.hasIdentity()) environment.identity else null
        facade.sdkOperations.setIdentity(environment.envId, environment.userId, identity)
    }
}

/**
 * Stores a pageview message for the session's pageview.
 */
private fun TrackingFacade.insertPageview(
    environment: EnvironmentStateProtos.EnvironmentState,
    activeSession: CommonProtos.SessionInfo,
    timestamp: Date,
    target: EnvironmentSnapshot,
    pageview: CommonProtos.PageviewInfo,
    sourceInfo: SourceInfo?,
) {
    // The message is queued under the environment's user and the active session at the given time,
    // together with the target snapshot.
    sdkOperations.insertPendingMessage(
        environment.envId,
        environment.userId,
        activeSession.id,
        timestamp,
        TrackProtos.Message.newBuilder().apply {
            // The pageview's own id becomes the message id, so each message is keyed by the
            // pageview the task passes.
            setId(pageview.pageviewId)
            setEnvId(environment.envId)
            setUser(environment.userId)
            if (environment.hasIdentity()) setIdentity(environment.identity)
            setTime(Timestamp.newBuilder().fromDate(timestamp))
            setBaseLibrary(infoBuilder.buildLibraryInfo())
            // Only the restore task can pass source info; the start task passes null, so its
            // messages carry none.
            sourceInfo?.let { setSourceLibrary(it.libraryInfo) }
            setApplication(infoBuilder.buildApplicationInfo())
            setDevice(infoBuilder.buildDeviceInfo())
            setSessionInfo(activeSession)
            setPageviewInfo(pageview)
            // The environment's properties are copied onto each pageview message.
            putAllProperties(toPropertyValues(environment.propertiesMap))
            setPageview(Empty.getDefaultInstance())
        },
        target
    )
}

/**
 * Queues a pageview message for the last pageview and adds the bridge's source library when
 * bridgeInfo is not null.
 */
internal class PageviewRestoreTask(
    private val facade: TrackingFacade,
    private val environment: EnvironmentStateProtos.EnvironmentState,
    private val activeSession: CommonProtos.SessionInfo,
    private val timestamp: Date,
    private val target: EnvironmentSnapshot,
    private val lastPageview: CommonProtos.PageviewInfo,
    private val bridgeInfo: SourceInfo?,
) : () -> Unit {
    override fun invoke() {
        facade.insertPageview(environment, activeSession, timestamp, target, lastPageview, bridgeInfo)
    }
}

/**
 * Queues a pageview message for the active pageview, with no source library.
 */
internal class PageviewStartTask(
    private val facade: TrackingFacade,
    private val environment: EnvironmentStateProtos.EnvironmentState,
    private val activeSession: CommonProtos.SessionInfo,
    private val timestamp: Date,
    private val target: EnvironmentSnapshot,
    private val activePageview: CommonProtos.PageviewInfo,
    private val outcomes: RecordingActions,
) : () -> Unit {
    override fun invoke() {
        facade.insertPageview(environment, activeSession, timestamp, target, activePageview, null)
    }
}

/**
 * On a start: stores the user and drops data older than the pruning window.
 */
internal class RecordingStartTask(
    private val facade: TrackingFacade,
    private val environment: EnvironmentStateProtos.EnvironmentState,
    private val activeSession: CommonProtos.SessionInfo,
    private val timestamp: Date,
    private val current: RecordingSnapshot,
) : () -> Unit {
    override fun invoke() {
        val identity = if (environment.hasIdentity()) environment.identity else null
        // The user is stored first; the same timestamp then goes to the prune call along with the
        // window from the recording options.
        facade.sdkOperations.createUser(environment.envId, environment.userId, identity, timestamp)
        facade.storePruneService.pruneOldData(environment.envId, current.options.pruningLookBackWindow, timestamp)
    }
}

/**
 * Keeps the database within the size the options allow.
 */
internal class TimeoutTask(
    private val facade: TrackingFacade,
    private val current: RecordingSnapshot,
) : () -> Unit {
    override fun invoke() {
        // The limit comes from the snapshot captured at construction, not from the options in
        // effect when the task runs.
        facade.storePruneService.pruneToSize(current.options.maximumDatabaseSize)
    }
}
