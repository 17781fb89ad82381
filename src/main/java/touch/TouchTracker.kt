package touch

import android.util.SparseArray
import android.view.MotionEvent
import device.DeviceInfo
import gesture.ServiceComponent

class TouchTracker(val deviceInfo: DeviceInfo) {
    var pointers = SparseArray<ServiceComponent>()

    fun drainPointers(motionEvent: MotionEvent, timestamp: Long): ArrayList<ServiceComponent> {
        // offsetLocation changes the caller's event, which stays shifted into raw coordinates
        // after this returns.
        if (motionEvent.pointerCount > 1) {
            // Shift the event into raw screen coordinates so every pointer is reported in the same space
            motionEvent.offsetLocation(
                motionEvent.rawX - motionEvent.x,
                motionEvent.rawY - motionEvent.y,
            )
            for (i in 0..<motionEvent.pointerCount) {
                this.addSample(
                    motionEvent.getPointerId(i),
                    timestamp,
                    motionEvent.getX(i).toInt(),
                    motionEvent.getY(i).toInt(),
                )
            }
        } else {
            this.addSample(
                motionEvent.getPointerId(0),
                timestamp,
                motionEvent.rawX.toInt(),
                motionEvent.rawY.toInt(),
            )
        }
        val positions = arrayListOf<ServiceComponent>()
        // Samples keep accumulating across move events. Only an up or cancel returns them, so
        // every other action yields an empty list.
        if (motionEvent.actionMasked != MotionEvent.ACTION_UP && motionEvent.actionMasked != MotionEvent.ACTION_CANCEL) {
            return positions
        }
        for (i in 0..<pointers.size()) {
            positions.add(pointers.valueAt(i))
        }
        // A fresh map lets the next gesture start empty, while the returned list keeps the
        // finished components.
        pointers = SparseArray<ServiceComponent>()
        return positions
    }

    fun addSample(pointerId: Int, timestamp: Long, xPosition: Int, yPosition: Int) {
        // The first sample for a pointer id creates its component. Times, xs and ys grow together,
        // one entry each per sample.
        val pointer = pointers.get(pointerId) ?: ServiceComponent()
        val xPos = deviceInfo.convertPixels(xPosition)
        val yPos = deviceInfo.convertPixels(yPosition)
        pointer.times.add(timestamp)
        pointer.xs.add(xPos)
        pointer.ys.add(yPos)
        pointers.put(pointerId, pointer)
    }
}
