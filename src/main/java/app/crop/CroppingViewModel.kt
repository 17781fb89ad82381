/*
 * Backs a crop screen for one scanned page. It resolves the page from a session by an id in the
 * arguments, loads the page's original bitmap on the IO dispatcher and runs document detection on
 * a background dispatcher to seed or refine the editable polygon held in CroppingState. Drags,
 * rotations and resets go through CroppingState. applyCrop compares them with the page's stored
 * polygon and rotation and writes back only what differs, then persists and flushes the session. A
 * missing id, a missing page or an unlicensed edge-detection feature is reported to the session as
 * an error instead of being thrown.
 */
package app.crop

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.compose.degreesToImageRotation
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.CroppingScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentAnalysisMode
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import io.gallero.sdk.util.isSimilarWithThreshold
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import licensing.LicenseFeature
import appcontext.AppContextHolder

class CroppingViewModel(
    config: CroppingScreenConfiguration,
    scanSession: InMemoryScanSession,
    documentScanner: DocumentScanner,
    documentAnalysisMode: DocumentAnalysisMode,
    documentQualityAnalyzer: DocumentQualityAnalyzer,
    bottomBarBackground: GalleroColor,
    topBarBackground: GalleroColor,
    ioDispatcher: CoroutineContext,
    backgroundDispatcher: CoroutineContext,
    arguments: Bundle,
) : ViewModel() {
    val configuration: CroppingScreenConfiguration = config
    val scanSession: InMemoryScanSession = scanSession
    val documentScanner: DocumentScanner = documentScanner
    private val analysisMode: DocumentAnalysisMode = documentAnalysisMode
    val qualityAnalyzer: DocumentQualityAnalyzer = documentQualityAnalyzer
    val bottomBarBackground: GalleroColor = bottomBarBackground
    val topBarBackground: GalleroColor = topBarBackground
    val ioDispatcher: CoroutineContext = ioDispatcher
    val backgroundDispatcher: CoroutineContext = backgroundDispatcher

    /**
     * Null when the bundle has no "pageIdArg" entry; the init block right below reports that case,
     * and page then stays null too.
     */
    private val pageId: String? = arguments.getString("pageIdArg")

    /**
     * Init blocks and property initializers run in declaration order, so this check runs before
     * page is resolved.
     */
    init {
        if (pageId == null) {
            viewModelScope.launch {
                scanSession.reportError("Page id not found!")
            }
        }
    }

    /**
     * Resolved once at construction. It is null when the id is missing or matches no page, and
     * every method below that touches the page returns early or yields false in that case.
     */
    private val page: Page? = pageId?.let {
        scanSession.pages.pageWithId(it)
    }

    init {
        if (page == null) {
            viewModelScope.launch {
                scanSession.reportError("Page with $pageId not found!")
            }
        }
    }

    /**
     * Set to true when applyCrop starts its background work, so the UI can show progress.
     */
    val processingState = MutableStateFlow(false)

    val originalBitmapState = MutableStateFlow<Bitmap?>(null)
    /**
     * Starts from the page's stored polygon, or from the full polygon when no page was found.
     */
    val polygonState = CroppingState(page?.polygon ?: PolygonHelper.getFullPolygon())
    /**
     * Last points returned by the detector; null before detection runs and when nothing was
     * detected. polygonChangedFlow compares the user's polygon against it.
     */
    private val detectedPointsState = MutableStateFlow<List<PointF>?>(null)

    /**
     * The order here matters: the bitmap must be in originalBitmapState before either detection
     * path runs, because both read it and detectDocumentFromBitmap dereferences it with !!.
     */
    init {
        viewModelScope.launch {
            if (page == null) {
                return@launch
            }
            if (!AppContextHolder.licenseChecker().checkLicenseStatus(LicenseFeature.EdgeDetectionUI)) {
                scanSession.reportError("Feature SdkFeature.EdgeDetectionUI not licensed!")
                return@launch
            }
            val bitmap = withContext(ioDispatcher) {
                page.originalImage
            }
            originalBitmapState.value = bitmap

            // An empty stored polygon means no crop was set yet, so detection replaces the
            // polygon. Otherwise the stored polygon is kept and only the detected points and guide
            // lines are refreshed.
            if (page.polygon.isEmpty()) {
                runEdgeDetection()
            } else {
                detectDocumentFromBitmap()
            }
        }
    }

    /**
     * Chooses the filtered or unfiltered document image by analysis mode; only used to recompute
     * quality after a crop.
     */
    private fun bitmapOf(page: Page): Bitmap? {
        return if (analysisMode == DocumentAnalysisMode.FILTERED_DOCUMENT) {
            page.documentImage
        } else {
            page.unfilteredDocumentImage
        }
    }

    /**
     * Returns with no effect when the page is missing. Otherwise it always ends by flushing the
     * session, directly when nothing changed or from the finally block after writing.
     */
    fun applyCrop() {
        if (page == null) {
            return
        }

        if (!hasChanges()) {
            viewModelScope.launch {
                scanSession.flush()
            }
            return
        }

        // Only the parts that differ are handed to page.apply: an unchanged polygon goes as null
        // and an unchanged rotation as NONE.
        val polygon: List<PointF>? = if (hasPolygonChanged()) {
            polygonState.polygon.value
        } else null
        // Both values are read before the coroutine starts, so edits made while processing do not
        // affect this write.
        val rotation: ImageRotation = if (isRotationChanged()) {
            polygonState.rotation.value.degreesToImageRotation()
        } else {
            ImageRotation.NONE
        }

        viewModelScope.launch {
            processingState.value = true
            try {
                withContext(backgroundDispatcher) {
                    // The license is checked again here; if it fails, nothing is written to the
                    // page, but the finally block still flushes.
                    if (AppContextHolder.licenseChecker().checkLicenseStatus(LicenseFeature.EdgeDetectionUI)) {
                        page.apply(rotation, polygon)
                        page.setDocumentDetectionStatus(polygonState.detectionStatus.value)
                        // Quality is recomputed only when the page already had a quality value and
                        // image processing is licensed.
                        if (page.documentQuality != null && AppContextHolder.licenseChecker().checkLicenseStatus(
                                LicenseFeature.ImageProcessing
                            )
                        ) {
                            bitmapOf(page)?.let { bitmap ->
                                page.setDocumentQuality(qualityAnalyzer.analyzeOnBitmap(bitmap, 0)?.quality)
                            }
                        }
                        scanSession.persist()
                    }
                }
            } finally {
                // In finally, so the session is flushed even when apply, analysis or persist
                // throws.
                scanSession.flush()
            }
        }
    }

    /**
     * Does nothing when no bitmap is loaded or the scanner returns null. When nothing is detected,
     * the polygon falls back to the full polygon and the status is still recorded, tagged as a
     * DETECTION change.
     */
    fun runEdgeDetection() {
        viewModelScope.launch {
            withContext(backgroundDispatcher) {
                originalBitmapState.value?.let { documentScanner.scanFromBitmap(it) }?.let { result ->
                    if (result.status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED) {
                        detectedPointsState.value = null
                        polygonState.update(
                            detectionStatus = result.status,
                            newPolygon = PolygonHelper.getFullPolygon(),
                            type = CroppingState.ChangeType.DETECTION,
                        )
                    } else {
                        detectedPointsState.value = result.pointsNormalized
                        polygonState.update(
                            detectionStatus = result.status,
                            newPolygon = result.pointsNormalized,
                            type = CroppingState.ChangeType.DETECTION,
                        )
                        // Vertical guide lines go to lines and horizontal ones to lineOverlay;
                        // this mapping is the same in detectDocumentFromBitmap.
                        polygonState.lines.value = result.verticalLinesNormalized
                        polygonState.lineOverlay.value = result.horizontalLinesNormalized
                    }
                }
            }
        }
    }

    /**
     * Unlike runEdgeDetection, this leaves the polygon untouched and only updates the detected
     * points and guide lines, including when nothing was detected.
     */
    private suspend fun detectDocumentFromBitmap() {
        withContext(backgroundDispatcher) {
            documentScanner.scanFromBitmap(originalBitmapState.value!!)?.let { result ->
                if (result.status == DocumentDetectionStatus.ERROR_NOTHING_DETECTED) {
                    detectedPointsState.value = null
                } else {
                    detectedPointsState.value = result.pointsNormalized
                }
                polygonState.lines.value = result.verticalLinesNormalized
                polygonState.lineOverlay.value = result.horizontalLinesNormalized
            }
        }
    }

    /**
     * False when there is no page. Otherwise it compares the stored and edited polygons with
     * isSimilarWithThreshold's default tolerance, so tiny drags do not count as changes.
     */
    fun hasPolygonChanged(): Boolean {
        val polygon = page?.polygon
        return polygon != null && !polygon.isSimilarWithThreshold(
            polygonState.polygon.value
        )
    }

    /**
     * Converts the state's degrees to an ImageRotation before comparing. With no page, null never
     * equals the converted value, so the result is true.
     */
    fun isRotationChanged() =
        page?.rotation != polygonState.rotation.value.degreesToImageRotation()

    /**
     * Decides in applyCrop whether the page is written or the session is just flushed.
     */
    fun hasChanges() = isRotationChanged() || hasPolygonChanged()

    fun resetPolygon() = polygonState.reset()

    fun rotate() = polygonState.rotate()

    // True when the user moved the polygon away from the detected one
    internal val polygonChangedFlow: StateFlow<Boolean> =
        combine(
            polygonState.changeType,
            polygonState.polygon,
            detectedPointsState,
        ) { type, points, detectedPoints ->
            Triple(type, points, detectedPoints)
        }
            .map { (type, points, detectedPoints) ->
                detectedPoints != null &&
                        type != CroppingState.ChangeType.DETECTION &&
                        (
                                !points.isSimilarWithThreshold(
                                    detectedPoints,
                                    0.02f,
                                ) || points.isEmpty()
                                )
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = true,
            )

    /**
     * True unless the latest change was a RESET or the polygon is the default one. It starts
     * eagerly with true so the reset control is shown before the first emission.
     */
    internal val resetAvailableFlow =
        combine(
            polygonState.changeType,
            polygonState.polygon,
        ) { type, polygon ->
            type to polygon
        }.map { (type, polygon) ->
            type != CroppingState.ChangeType.RESET && !polygon.isDefault()
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = true,
        )
}
