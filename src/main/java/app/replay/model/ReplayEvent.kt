package app.replay.model

import com.solraren.proto.sessionreplay.v1.SessionRecordingV1

/**
 * A session-replay event, taken at [timestamp] (milliseconds), as the proto event it is sent as.
 */
internal abstract class ReplayEvent {
    var timestamp: Long = 0L

    abstract fun toProto(): SessionRecordingV1.Event
}
