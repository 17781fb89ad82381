/*
 * Stores the settings and shared states that bindAutoSnapping takes, so a camera-view callback
 * that supplies only the camera can start auto-snapping. When the same controllerState is also
 * given to AutoSnappingCleanupHandle and the enabled-sync functions, they act on whatever
 * controller that state holds.
 */
package app.scan.document

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration

internal class CameraViewInitializer(
    private val autoSnappingEnabled: Boolean,
    private val viewModel: DocumentCaptureViewModel,
    private val controllerState: MutableState<DocumentAutoSnappingController?>,
    private val enabledState: State<Boolean>,
    private val configuration: CameraScreenConfiguration,
    private val polygonState: MutableState<*>,
    private val density: Density,
    private val polygonConfiguration: DocumentPolygonConfiguration,
    private val delayMillis: Long,
    private val intervalMillis: Long,
) {
    /**
     * Passes the stored values in their declared order, with the camera inserted third, after
     * viewModel.
     */
    fun initCameraView(camera: IGalleroCameraView) {
        bindAutoSnapping(autoSnappingEnabled, viewModel, camera, controllerState, enabledState, configuration, polygonState, density, polygonConfiguration, delayMillis, intervalMillis)
    }
}
