/*
 * Describes the start of a session recording as a replay event that serializes into the protobuf
 * Event message. The constructor stores the timestamp on the base class. toProto builds a
 * RecordingStart holding the timestamp, the mapped reason and the sampled flag, then wraps it in
 * an Event.
 */
package app.replay.events

import app.replay.model.ReplayEvent
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1
import com.solraren.proto.sessionreplay.v1.EventWrapper
import com.solraren.proto.sessionreplay.v1.RecordingStartWrapper

internal class RecordingStartEvent(timestamp: Long, private val reason: RecordingStartReason, private val sampled: Boolean) : ReplayEvent() {
    init {
        this.timestamp = timestamp
    }

    override fun toProto(): SessionRecordingV1.Event {
        val wrapper = EventWrapper.create(SessionRecordingV1.Event.newBuilder())
        val recordingStart = RecordingStartWrapper.create(SessionRecordingV1.RecordingStart.newBuilder())
        recordingStart.setTimestamp(timestamp)
        // The when has no else branch, so it must cover every RecordingStartReason; adding a
        // reason stops compilation until it is mapped here.
        recordingStart.setReason(
            when (reason) {
                RecordingStartReason.REGULAR -> SessionRecordingV1.RecordingStart.StartReason.START_REASON_REGULAR
                RecordingStartReason.FORCED -> SessionRecordingV1.RecordingStart.StartReason.START_REASON_FORCED
            },
        )
        recordingStart.setSampled(sampled)
        wrapper.setRecordingStart(recordingStart.build())
        return wrapper.build()
    }

    /**
     * Builds the proto again on every call and prints its text form.
     */
    override fun toString(): String {
        return toProto().toString()
    }
}
