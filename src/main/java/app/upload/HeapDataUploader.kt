/*
 * Builds protobuf message batches from the data store and posts them per user through
 * MessageUploader. Stored payloads are parsed back into Message objects. A user's pending
 * properties are appended as one extra message with a fresh id. After a 2xx response, exactly the
 * uploaded message ids and properties are marked sent.
 */
package app.upload

import io.heap.core.common.proto.TrackProtos
import java.net.URI
import logging.Logger
import services.DataStoreUploaderOperations
import services.DataUploaderService
import util.IdGenerator
import util.toPropertyValues

/**
 * Uploads an environment's stored data, one batch per user: the user's pending messages (at most
 * messageLimit) and its unsent user properties. What the server accepts (2xx) is marked sent; the
 * first refusal ends the upload with false, so the coordinator backs off.
 */
internal class HeapDataUploader(private val messageLimit: Int = 100) : DataUploaderService {

    override fun uploadData(
        operations: DataStoreUploaderOperations,
        environmentId: String,
        uploadUrl: URI,
        timeoutMillis: Int
    ): Boolean {
        // Users of other environments are skipped. A user with no pending messages and no pending
        // properties is skipped without any request.
        for (user in operations.getUsersToUpload().filter { it.environmentId == environmentId }) {
            // At most messageLimit messages go out per user in each call; any further messages
            // wait for a later call.
            val pending = operations.getPendingMessages(environmentId, user.userId, messageLimit)
            val userProperties = operations.getPendingUserProperties(environmentId, user.userId)
            if (pending.isEmpty() && userProperties.isEmpty()) continue

            val batch = TrackProtos.MessageBatch.newBuilder()
            // Each payload is parsed with parseFrom. Bytes that are not a valid Message throw, and
            // that exception leaves uploadData.
            pending.forEach { batch.addMessages(TrackProtos.Message.parseFrom(it.payload)) }
            if (userProperties.isNotEmpty()) {
                batch.addMessages(
                    TrackProtos.Message.newBuilder()
                        .setId(IdGenerator.newId())
                        .setEnvId(environmentId)
                        .setUser(user.userId)
                        .setUserProperties(
                            TrackProtos.UserProperties.newBuilder().putAllProperties(toPropertyValues(userProperties))
                        )
                )
            }
            val responseCode = MessageUploader.upload(
                uploadUrl.toURL(),
                batch.build(),
                MessageUploader.RequestMetadata.create(user)
            )
            // This returns before anything is marked, so the refused batch stays pending. Users
            // uploaded earlier in the loop stay marked as sent.
            if (responseCode !in 200..299) {
                Logger.warn("Upload for user ${user.userId} was refused with response code $responseCode.")
                return false
            }
            // Only the ids in this batch are marked, so messages stored during the upload stay
            // pending.
            operations.markMessagesSent(pending.map { it.id })
            operations.markUserPropertiesSent(environmentId, user.userId, userProperties)
        }
        // The result is also true when no user had anything pending.
        return true
    }
}
