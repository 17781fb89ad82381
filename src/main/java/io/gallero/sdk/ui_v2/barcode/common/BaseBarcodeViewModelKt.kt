/*
 * Helpers for the barcode scanner: one picks, among detected barcodes, the one whose corner points
 * lie nearest the center of the finder area or frame, and the other turns the callback-based
 * BarcodeItemMapper into a suspend call. getFocusedBarcode compares items through
 * averagePointDistanceToFrameCenter, which averages each quad with getCenterOfPoints.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Point

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.entity.ResultPoint
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiItem

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * With a finder rect the center is half its width and height, so a 400x200 rect gives (200, 100)
 * wherever the rect sits; without one, a 1920x1080 frame gives (960, 540).
 */
internal fun averagePointDistanceToFrameCenter(item: BarcodeItem, frame: FrameHandler.Frame): Float {
    val averagePoint = item.quad.getCenterOfPoints()
    val imageCenterPoint = frame.finderRect?.let { rect->
        ResultPoint(rect.width().toFloat() / 2, rect.height().toFloat() / 2)
    } ?: run {
        ResultPoint(frame.width.toFloat() / 2, frame.height.toFloat() / 2)
    }

    return ResultPoint.distance(averagePoint, imageCenterPoint)
}

/**
 * Arithmetic mean of the points; for (0,0), (4,0), (4,2) and (0,2) this gives (2, 1). An empty
 * list gives NaN from 0f divided by 0.
 */
private fun List<Point>.getCenterOfPoints(): ResultPoint {
    var sumX = 0f
    var sumY = 0f
    for (point in this) {
        sumX += point.x
        sumY += point.y
    }
    return ResultPoint(sumX / this.size, sumY / this.size)
}

/**
 * Returns null for an empty list; on equal distances the earlier item wins because the comparison
 * keeps accumulated when it is less than or equal.
 */
internal fun List<BarcodeItem>.getFocusedBarcode(frame: FrameHandler.Frame) =
    reduceOrNull { accumulated: BarcodeItem, current: BarcodeItem ->
        val accumulatedDistance = averagePointDistanceToFrameCenter(accumulated, frame)
        val currentDistance = averagePointDistanceToFrameCenter(current, frame)

        when {
            accumulatedDistance.compareTo(currentDistance) <= 0 -> accumulated
            else -> current
        }
    }

/**
 * Suspends until the mapper calls one of the two callbacks; an error resumes with an
 * IllegalStateException that is thrown in the caller.
 */
internal suspend fun loadData(delegate: BarcodeItemMapper, item: BarcodeScannerUiItem) : BarcodeMappedData = suspendCancellableCoroutine { continuation ->
    delegate.mapBarcodeItem(
        item.barcode,
        object : BarcodeMappingResultCallback {
            override fun onResult(data: BarcodeMappedData) {
                continuation.resume(data)
            }
        },
        object : BarcodeMappingErrorCallback {
            override fun onError() {
                continuation.resumeWithException(IllegalStateException("Mapping failed"))
            }
        },
    )
}
