/*
 * Checks the protobuf form of recording start and stop events: each sets only its own branch of
 * the event, carries its timestamp and maps its reason into the proto's reason enum.
 */
package app.replay

import app.replay.events.RecordingStartEvent
import app.replay.events.RecordingStartReason
import app.replay.events.RecordingStopEvent
import app.replay.events.RecordingStopReason
import com.solraren.proto.sessionreplay.v1.SessionRecordingV1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A recording start and a recording stop as the session-replay events they are sent as.
 */
class RecordingEventsTest {
    @Test
    fun startAndStopBecomeRecordingStartAndRecordingStopEvents() {
        // The start event goes through toByteArray and parseFrom, so its timestamp, reason and
        // sampled flag are checked after a real serialisation round trip.
        val start = SessionRecordingV1.Event.parseFrom(RecordingStartEvent(1_000L, RecordingStartReason.FORCED, true).toProto().toByteArray())
        assertTrue(start.hasRecordingStart())
        assertFalse(start.hasRecordingStop())
        assertEquals(1_000L, start.recordingStart.timestamp)
        assertEquals(SessionRecordingV1.RecordingStart.StartReason.START_REASON_FORCED, start.recordingStart.reason)
        assertTrue(start.recordingStart.sampled)

        // The stop event is read straight from toProto(), and its USER_STOPPED reason is expected
        // as STOP_REASON_TRACKING_PAUSED.
        val stop = RecordingStopEvent(2_000L, RecordingStopReason.USER_STOPPED).toProto()
        assertTrue(stop.hasRecordingStop())
        assertFalse(stop.hasRecordingStart())
        assertEquals(2_000L, stop.recordingStop.timestamp)
        assertEquals(SessionRecordingV1.RecordingStop.StopReason.STOP_REASON_TRACKING_PAUSED, stop.recordingStop.reason)
    }
}
