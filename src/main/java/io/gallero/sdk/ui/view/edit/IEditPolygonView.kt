package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import kotlinx.coroutines.flow.Flow

/**
 * The polygon editor: a page image with a draggable crop polygon, rotate, reset, detect, cancel
 * and done. The view shows what its ViewModel holds and hands each user action to it.
 */
interface IEditPolygonView {

    fun attachViewModel(viewModel: ViewModel)

    /**
     * The image's rotation in degrees; it keeps growing (or shrinking) with each turn, so the
     * view animates the short way.
     */
    data class Rotation(val degrees: Float)

    interface ViewModel {
        val image: Flow<Bitmap?>

        /** Detected guide lines, as pairs of points in image coordinates normalised to 0..1. */
        val horizontal: Flow<List<PointF>>
        val vertical: Flow<List<PointF>>

        val rotation: Flow<Rotation>

        /** The crop polygon: four corners normalised to 0..1. */
        val polygon: Flow<List<PointF>>

        /** True while the polygon covers the whole image (detect is offered instead of reset). */
        val fullPolygonSelected: Flow<Boolean>

        val isProcessing: Flow<Boolean>

        fun onSelectedPolygonStateChanged(isSelectedPolygon: Boolean)
        fun onPolygonUpdated(polygon: List<PointF>)
        fun onRotateClick()
        fun onResetClick()
        fun onDetectClick()
        fun onCancelClick()
        fun onSaveClick()
        fun onLicenseInvalid()
    }
}
