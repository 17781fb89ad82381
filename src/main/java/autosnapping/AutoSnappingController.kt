package autosnapping

import android.graphics.PointF
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.ui.camera.IGalleroCameraView
import kotlin.math.abs

/**
 * Auto-snapping on detected documents: a frame passes when its document was detected OK and has
 * held still, no corner having moved more than 5 % of the frame since the previous frame.
 */
open class AutoSnappingController(cameraView: IGalleroCameraView) :
    BaseAutoSnappingController<AutoSnappingController.SnappingParams>(cameraView) {

    data class SnappingParams(val detectionStatus: DocumentDetectionStatus, val polygon: List<PointF>)

    private var lastPolygon: List<PointF> = emptyList()

    override fun runPredicates(param: SnappingParams): Boolean {
        val previous = lastPolygon
        lastPolygon = param.polygon
        val still = previous.size == param.polygon.size && previous.indices.all {
            abs(previous[it].x - param.polygon[it].x) <= MAX_CORNER_SHIFT && abs(previous[it].y - param.polygon[it].y) <= MAX_CORNER_SHIFT
        }
        return param.detectionStatus == DocumentDetectionStatus.OK && still && super.runPredicates(param)
    }

    companion object {
        private const val MAX_CORNER_SHIFT = 0.05f
    }
}
