package app.scan.document

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import image.ImageUtils
import io.gallero.sdk.ui_v2.document.configuration.AcknowledgementMode
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.UserGuidanceVisibility
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DocumentCaptureViewModel(
    private val context: Context,
    private val scannerController: ScannerController,
    val screenConfiguration: CameraScreenConfiguration
) : ViewModel() {

    val frameEvents = MutableSharedFlow<io.gallero.sdk.camera.a_2.a_3>()
    val isCameraOpened = MutableStateFlow(false)
    val isAutoSnappingEnabled = MutableStateFlow(false)

    /**
     * Null in every state except ShowResultState, so the preview clears as soon as the state moves
     * on.
     */
    val previewBitmapState: Flow<PreviewBitmap?>
        get() = scannerController.scanState.map { state -> (state as? ShowResultState)?.previewBitmap }

    /** True while a captured image is being processed or saved. */
    val savingState: Flow<Boolean>
        get() = scannerController.scanState.map { state -> state is ScanningState || state is SavingState }

    /**
     * Disabled in IdleState even when the camera is open; both conditions must hold.
     */
    val isShutterEnabled: Flow<Boolean>
        get() = combine(isCameraOpened, scannerController.scanState) { opened, state ->
            opened && state != IdleState
        }

    /**
     * Emits Unit on every update of either source, and once at start because both are state flows.
     */
    val pageSelection: Flow<Unit>
        get() = combine(scannerController.pageSelection, scannerController.pages.map { it.size }) { _, _ -> }

    val gesturePolygonVisibility: Flow<Boolean>
        get() = isAutoSnappingEnabled.map { autoSnapping ->
            val polygon = screenConfiguration.polygon
            // && binds tighter than ||: ENABLED always shows the polygon, AUTO_CAPTURE_ONLY only
            // while auto-snapping is on.
            polygon.visibility == UserGuidanceVisibility.ENABLED ||
                autoSnapping && polygon.visibility == UserGuidanceVisibility.AUTO_CAPTURE_ONLY
        }

    /**
     * Only b_3 results are acted on; any other result is dropped.
     */
    fun onFrameResult(result: io.gallero.sdk.camera.b_2) {
        if (result is io.gallero.sdk.camera.b_2.b_3) {
            viewModelScope.launch {
                // With no replay or buffer, emit waits for current collectors, so isCameraOpened
                // changes only after they take the frame.
                frameEvents.emit(result.a())
                isCameraOpened.value = result.b()
            }
        }
    }

    fun resetPageSelection() {
        viewModelScope.launch {
            scannerController.selectPage(null)
        }
    }

    fun refreshPages() {
        viewModelScope.launch {
            scannerController.refreshPages()
        }
    }

    fun importImage(uri: Uri) {
        viewModelScope.launch {
            // Decoding errors are ignored; nothing is imported in that case.
            val bitmap = ImageUtils.decodeBitmap(uri, context) { _: Exception -> } ?: return@launch
            // Quality analysis runs if an acknowledgement mode is set or auto-rotation is on; both
            // off skips it.
            val analyzeDocumentQuality =
                screenConfiguration.acknowledgement.acknowledgementMode != AcknowledgementMode.NONE ||
                    screenConfiguration.autoRotateImages
            // Imported images are passed with orientation 0.
            saveBitmap(bitmap, analyzeDocumentQuality, 0, io.gallero.page.a_2.IMPORTED)
        }
    }

    private suspend fun saveBitmap(
        bitmap: Bitmap,
        analyzeDocumentQualityAfterScan: Boolean,
        imageOrientation: Int,
        imageSource: io.gallero.page.a_2
    ) {
        // Only a state change: the bitmap and its options travel in SavingState.
        scannerController.scanState.emit(
            SavingState(bitmap, analyzeDocumentQualityAfterScan, imageOrientation, imageSource)
        )
    }
}
