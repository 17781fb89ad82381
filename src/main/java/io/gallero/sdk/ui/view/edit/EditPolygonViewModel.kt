/*
 * Keeps the cropping editor's state in StateFlows. The image is loaded on the background
 * dispatcher at creation, the polygon starts from the page's own polygon and changes only through
 * setPolygon, and rotation grows in 90-degree steps. Detect and save run their use cases on the
 * background dispatcher with isProcessing set meanwhile. Save, cancel and invalid licence are
 * reported as navigation events through the delegated Router.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the page being cropped: its image, polygon and rotation; saving crops the page with them.
 */
class EditPolygonViewModel(
    private val page: Page,
    private val cropAndRotateUseCase: CropAndRotateUseCase,
    private val detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
    private val dispatchersProvider: IDispatchersProvider
) : ViewModel(), IEditPolygonView.ViewModel, Router by RouterImpl() {

    /** The screen ends with the cropped page. */
    data class PageCropped(val page: Page) : Event

    override val image = MutableStateFlow<Bitmap?>(null)
    override val horizontal = MutableStateFlow<List<PointF>>(emptyList())
    override val vertical = MutableStateFlow<List<PointF>>(emptyList())
    /**
     * Never wrapped: four rotate clicks give 360, five give 450.
     */
    override val rotation = MutableStateFlow(IEditPolygonView.Rotation(0f))
    /**
     * The page's polygon is used only when it has exactly four points; any other count, for
     * example an empty list, starts from the full polygon.
     */
    override val polygon = MutableStateFlow(if (page.polygon.size == 4) page.polygon else PolygonHelper.getFullPolygon())
    override val fullPolygonSelected = MutableStateFlow(isFull(polygon.value))
    override val isProcessing = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            // image stays null until loading finishes.
            image.value = withContext(dispatchersProvider.background) { detectPolygonOnPageUseCase.loadImage(page) }
        }
    }

    private fun isFull(points: List<PointF>) = points == PolygonHelper.getFullPolygon()

    /**
     * Every later change of polygon passes through here, so fullPolygonSelected always matches it.
     */
    private fun setPolygon(points: List<PointF>) {
        polygon.value = points
        fullPolygonSelected.value = isFull(points)
    }

    override fun onSelectedPolygonStateChanged(isSelectedPolygon: Boolean) {}

    override fun onPolygonUpdated(polygon: List<PointF>) {
        setPolygon(polygon)
    }

    override fun onRotateClick() {
        rotation.value = IEditPolygonView.Rotation(rotation.value.degrees + 90f)
    }

    override fun onResetClick() {
        setPolygon(PolygonHelper.getFullPolygon())
    }

    override fun onDetectClick() {
        viewModelScope.launch {
            isProcessing.value = true
            // The detected polygon replaces the current one, including one the user dragged.
            setPolygon(withContext(dispatchersProvider.background) { detectPolygonOnPageUseCase.detectPolygon(page) })
            isProcessing.value = false
        }
    }

    override fun onCancelClick() {
        viewModelScope.launch { navigate(CommonNavigationEvent.Cancel) }
    }

    override fun onSaveClick() {
        viewModelScope.launch {
            isProcessing.value = true
            // Whole quarter turns, not reduced modulo four: 450 degrees gives 5.
            val rotations = (rotation.value.degrees / 90f).toInt()
            val cropped = withContext(dispatchersProvider.background) {
                cropAndRotateUseCase.cropAndRotate(page, rotations, polygon.value)
            }
            isProcessing.value = false
            // Sent after isProcessing is cleared, carrying the page the use case returned.
            navigate(PageCropped(cropped))
        }
    }

    override fun onLicenseInvalid() {
        viewModelScope.launch { navigate(CommonNavigationEvent.InvalidLicense) }
    }
}
