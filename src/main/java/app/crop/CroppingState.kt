/*
 * Holds the crop editor's state as StateFlows that the UI collects: the polygon, its detection
 * status, line overlays, rotation and the kind of the last polygon change. Polygon changes go
 * through update, which keeps the status only for detection results.
 */
package app.crop

import android.graphics.PointF
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import kotlinx.coroutines.flow.MutableStateFlow

class CroppingState(
    initialPolygon: List<PointF> = PolygonHelper.getFullPolygon(),
    initialRotation: Int = 0,
) {

    enum class ChangeType { DETECTION, RESET, FREE_FORM }

    /**
     * Starts from the page's polygon with rotation 0.
     */
    constructor(page: Page) : this(page.polygon)

    val polygon = MutableStateFlow(initialPolygon)
    val detectionStatus = MutableStateFlow<DocumentDetectionStatus?>(null)
    val lineOverlay = MutableStateFlow(listOf<PointF>())
    val lines = MutableStateFlow(listOf<PointF>())
    val rotation = MutableStateFlow(initialRotation)
    val changeType = MutableStateFlow(initialChangeType(initialPolygon))

    fun update(newPolygon: List<PointF>, detectionStatus: DocumentDetectionStatus? = null, type: ChangeType = ChangeType.FREE_FORM) {
        // A new list is stored, though its PointF objects are still shared with the caller.
        this.polygon.value = newPolygon.toList()
        this.detectionStatus.value = if (type == ChangeType.DETECTION) detectionStatus else null
        this.changeType.value = type
    }

    fun reset() {
        update(PolygonHelper.getFullPolygon(), type = ChangeType.RESET)
    }

    // Steps by 90 degrees; a positive rotation may reach 360 before wrapping
    fun rotate() {
        // For example 270 becomes 360, 360 becomes 90 because 450 exceeds 360, and 0 becomes 90.
        rotation.value = (rotation.value + 90).let { if (rotation.value > 0 && it <= 360) it else it % 360 }
    }

    /** The full (default) polygon counts as reset; any other starting polygon as the detected one. */
    private fun initialChangeType(polygon: List<PointF>) =
        if (polygon.isDefault()) ChangeType.RESET else ChangeType.DETECTION

}
