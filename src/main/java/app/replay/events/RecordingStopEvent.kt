/*
 * Describes the end of a session recording as a replay event that serializes into the protobuf
 * Event message. toProto fills a RecordingStop with the timestamp held on the base class and a
 * wire reason mapped from the local stop reason, then wraps it in an Event. Unlike the start
 * event, it carries no sampled flag.
 */
package app.replay.events

import app.replay.model.ReplayEvent
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1
import com.solraren.proto.sessionreplay.v1.EventWrapper
import com.solraren.proto.sessionreplay.v1.RecordingStopWrapper

internal class RecordingStopEvent(timestamp: Long, private val reason: RecordingStopReason) : ReplayEvent() {
    init {
        this.timestamp = timestamp
    }

    override fun toProto(): SessionRecordingV1.Event {
        val wrapper = EventWrapper.create(SessionRecordingV1.Event.newBuilder())
        val recordingStop = RecordingStopWrapper.create(SessionRecordingV1.RecordingStop.newBuilder())
        recordingStop.setTimestamp(timestamp)
        // Several reasons go out under different wire names: MISUSE_TIMER_EXCEEDED is sent as
        // PERFORMANCE_IMPACT, USER_STOPPED as TRACKING_PAUSED and DEVICE_INTEGRITY_CHECK_FAILED as
        // SDK_DISABLED. Any reason not listed falls to the else branch and is sent as UNSPECIFIED,
        // so a newly added reason compiles but serializes as unspecified until it is mapped.
        recordingStop.setReason(
            when (reason) {
                RecordingStopReason.STORAGE_EXCEEDED -> SessionRecordingV1.RecordingStop.StopReason.STOP_REASON_STORAGE_EXCEEDED
                RecordingStopReason.MISUSE_TIMER_EXCEEDED -> SessionRecordingV1.RecordingStop.StopReason.STOP_REASON_PERFORMANCE_IMPACT
                RecordingStopReason.USER_OPT_OUT -> SessionRecordingV1.RecordingStop.StopReason.STOP_REASON_OPT_OUT
                RecordingStopReason.USER_STOPPED -> SessionRecordingV1.RecordingStop.StopReason.STOP_REASON_TRACKING_PAUSED
                RecordingStopReason.DEVICE_INTEGRITY_CHECK_FAILED -> SessionRecordingV1.RecordingStop.StopReason.STOP_REASON_SDK_DISABLED
                RecordingStopReason.APP_VERSION_BLOCKED -> SessionRecordingV1.RecordingStop.StopReason.STOP_REASON_APP_VERSION_BLOCKED
                RecordingStopReason.NOT_IN_SAMPLE -> SessionRecordingV1.RecordingStop.StopReason.STOP_REASON_NOT_IN_SAMPLE
                else -> SessionRecordingV1.RecordingStop.StopReason.STOP_REASON_UNSPECIFIED
            },
        )
        wrapper.setRecordingStop(recordingStop.build())
        return wrapper.build()
    }

    override fun toString(): String {
        return toProto().toString()
    }
}
