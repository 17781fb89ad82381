/*
 * Feeds TouchTracker one gesture of down, move and up events, then a lone cancel. It checks that
 * samples come out only when a gesture ends, with the DeviceInfo density dividing the coordinates.
 */
package touch

import android.view.MotionEvent
import device.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TouchTrackerTest {
    @Test
    fun aGestureReturnsItsSamplesInDensityIndependentPixelsOnlyWhenItEnds() {
        val tracker = TouchTracker(DeviceInfo(2f))

        assertTrue(tracker.drainPointers(event(MotionEvent.ACTION_DOWN, 10f, 20f), 1).isEmpty())
        assertTrue(tracker.drainPointers(event(MotionEvent.ACTION_MOVE, 30f, 40f), 2).isEmpty())
        // With density 2, x values 10, 30, 50 become 5, 15, 25 and y values 20, 40, 60 become 10,
        // 20, 30; the times are the second argument of drainPointers, not the event time.
        val pointers = tracker.drainPointers(event(MotionEvent.ACTION_UP, 50f, 60f), 3)

        assertEquals(1, pointers.size)
        assertEquals(listOf(1L, 2L, 3L), pointers[0].times)
        assertEquals(listOf(5, 15, 25), pointers[0].xs)
        assertEquals(listOf(10, 20, 30), pointers[0].ys)
        // A cancel also ends a gesture; on its own it gives a single pointer with only its own
        // sample, at time 4.
        assertTrue(tracker.drainPointers(event(MotionEvent.ACTION_CANCEL, 0f, 0f), 4).single().times == listOf(4L))
    }

    /**
     * One pointer with meta state 0; the down and event times are 0, as the tracker takes its
     * times from drainPointers.
     */
    private fun event(action: Int, x: Float, y: Float) = MotionEvent.obtain(0, 0, action, x, y, 0)
}
