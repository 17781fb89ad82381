package app.replay.events

import app.replay.model.ReplayEvent
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1
import com.solraren.proto.sessionreplay.v1.h_2
import com.solraren.proto.sessionreplay.v1.v

internal class RecordingStartEvent(timestamp: Long, private val reason: RecordingStartReason, private val sampled: Boolean) : ReplayEvent() {
    init {
        this.timestamp = timestamp
    }

    override fun toProto(): SessionRecordingV1.Event {
        val wrapper = h_2.b.a(SessionRecordingV1.Event.newBuilder())
        val recordingStart = v.b.a(SessionRecordingV1.RecordingStart.newBuilder())
        recordingStart.d(timestamp)
        // The when has no else, so each start reason must map to a proto value; a new reason must
        // be mapped before this compiles.
        recordingStart.c(
            when (reason) {
                RecordingStartReason.REGULAR -> SessionRecordingV1.RecordingStart.b_2.START_REASON_REGULAR
                RecordingStartReason.FORCED -> SessionRecordingV1.RecordingStart.b_2.START_REASON_FORCED
            },
        )
        recordingStart.b(sampled)
        wrapper.o(recordingStart.a())
        return wrapper.a()
    }

    override fun toString(): String {
        // Builds a fresh proto on every call, so logging an event costs a full conversion.
        return toProto().toString()
    }
}
