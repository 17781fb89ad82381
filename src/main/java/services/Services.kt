package services

import app.user.User
import io.heap.core.common.proto.CommonProtos.ApplicationInfo
import io.heap.core.common.proto.CommonProtos.DeviceInfo
import io.heap.core.common.proto.CommonProtos.LibraryInfo
import io.heap.core.common.proto.CommonProtos.SessionInfo
import io.heap.core.common.proto.EnvironmentStateProtos.EnvironmentState
import io.heap.core.common.proto.TrackProtos
import java.net.URI
import java.util.Date
import session.RecordingSessionManager
import transform.EnvironmentSnapshot

/**
 * Keeps each environment's state across starts.
 */
interface StateStoreService {
    fun save(environment: EnvironmentState)
    fun load(environmentId: String): EnvironmentState?
    fun remove(environmentId: String)

    fun interface Provider {
        fun create(): StateStoreService
    }
}

/**
 * Drops stored data that is older than the options allow.
 */
interface DataStorePruneService {
    fun pruneOldData(environmentId: String, lookBackWindowDays: Int, now: Date)

    fun pruneToSize(maximumBytes: Long)

    fun interface Provider {
        fun create(): DataStorePruneService
    }
}

/**
 * What the engine writes: users with their identity, sessions, messages and user properties.
 */
interface DataStoreSdkOperations {
    fun createUser(environmentId: String, userId: String, identity: String?, timestamp: Date)
    fun setIdentity(environmentId: String, userId: String, identity: String?)
    fun createSession(
        environment: EnvironmentState,
        userId: String,
        sessionId: String,
        timestamp: Date,
        sessionInfo: SessionInfo,
        target: EnvironmentSnapshot,
        isNewSession: Boolean
    )
    fun insertPendingMessage(
        environmentId: String,
        userId: String,
        sessionId: String,
        timestamp: Date,
        message: TrackProtos.Message.Builder,
        target: EnvironmentSnapshot
    )
    fun insertOrUpdateUserProperties(environmentId: String, userId: String, properties: Map<String, String>)

    fun interface Provider {
        fun create(): DataStoreSdkOperations
    }
}

/**
 * What the uploader reads from storage and marks as sent.
 */
interface DataStoreUploaderOperations {
    fun getUsersToUpload(): List<User>
    fun getPendingMessages(environmentId: String, userId: String, limit: Int): List<PendingMessage>
    fun markMessagesSent(ids: List<Long>)
    fun getPendingUserProperties(environmentId: String, userId: String): Map<String, String>
    fun markUserPropertiesSent(environmentId: String, userId: String, properties: Map<String, String>)

    fun interface Provider {
        fun create(): DataStoreUploaderOperations
    }
}

class PendingMessage(val id: Long, val payload: ByteArray)

/**
 * Sends stored data for an environment; true when everything pending was accepted.
 */
interface DataUploaderService {
    fun uploadData(operations: DataStoreUploaderOperations, environmentId: String, uploadUrl: URI, timeoutMillis: Int): Boolean

    fun interface Provider {
        fun create(infoBuilder: InfoBuilderService, baseUri: URI): DataUploaderService
    }
}

/**
 * Describes the device, the app and this library in every message.
 */
interface InfoBuilderService {
    fun buildDeviceInfo(): DeviceInfo
    fun buildApplicationInfo(): ApplicationInfo
    fun buildLibraryInfo(): LibraryInfo

    fun interface Provider {
        fun create(): InfoBuilderService
    }
}

/**
 * Runs uploads on a schedule once recording starts.
 */
interface UploadCoordinatorService {
    fun startUploading(
        envId: String,
        dataUploaderService: DataUploaderService,
        dataStoreUploaderOperations: DataStoreUploaderOperations,
        stateManager: RecordingSessionManager,
    ): Boolean

    fun updateInterval(interval: Long)

    fun interface Provider {
        fun create(): UploadCoordinatorService
    }
}
