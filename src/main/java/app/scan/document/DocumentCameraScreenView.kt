/*
 * Lays out the capture screen and wires it to DocumentCaptureViewModel. The composables read the
 * view model's state flows (auto snapping, introduction, shutter readiness, saving, page count,
 * polygon visibility and detection) and pass click handlers built around it back down. The
 * auto-snapping controller lives in remembered state, and bindAutoSnapping creates one only while
 * that state is empty. The polygon overlay content is set into its own ArComposeView, which is
 * handed to the camera composable. The permission status decides whether any camera is composed,
 * while the introduction dialog is composed either way.
 */
package app.scan.document

import android.Manifest
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.camera.GalleroComposeCamera
import app.ui.components.GalleroCameraPermissionView
import app.ui.components.GalleroCommonTopBar
import app.ui.compose.resolveText
import camera.intro.CameraIntroductionDialog
import camera.intro.PolygonOverlay
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.components.ArComposeView
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration
import io.gallero.sdk.ui_v2.document.configuration.PagePreviewMode

/**
 * The document flow's camera ("scanImport"): the top bar with the introduction button, the camera
 * with the detected document's polygon and auto snapping, and the bar with import, auto-snap mode,
 * shutter, torch and the scanned pages. Without the camera permission the permission view takes
 * the camera's place. The back button of the top bar calls [onShowPreview].
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun DocumentCameraScreenView(
    modifier: Modifier = Modifier,
    viewModel: DocumentCaptureViewModel,
    contentPadding: PaddingValues = PaddingValues(),
    onShowPreview: () -> Unit,
) {
    val configuration = viewModel.config
    val density = LocalDensity.current
    val inspectionMode = LocalInspectionMode.current
    // In an inspection preview no permission state is used and the camera counts as granted, so
    // the preview renders the whole screen.
    val permissionGranted = if (!inspectionMode) {
        val permissionChecker = rememberPermissionState(Manifest.permission.CAMERA)
        // Keyed on the granted flag, so the effect runs once on entry and again each time the
        // permission is granted or withdrawn.
        LaunchedEffect(
            permissionChecker.status.isGranted,
            PermissionRequestEffectInvoker(PermissionStatusUpdater(viewModel, permissionChecker))
        )
        // Denied(false) is a denial with no rationale to show; while the status equals it, the
        // SideEffect runs after every composition that commits.
        if (permissionChecker.status == PermissionStatus.Denied(false)) {
            SideEffect { PermissionRefresher(permissionChecker)() }
        }
        permissionChecker.status.isGranted
    } else {
        true
    }
    // Padding comes before background, so the black fills only the area inside the content
    // padding.
    Column(modifier.padding(contentPadding).background(Color.Black)) {
        GalleroCommonTopBar(
            Modifier,
            TopBarConfiguration(
                title = configuration.topBarTitle,
                backgroundColor = viewModel.appearance.topBarBackgroundColor,
                cancelButton = configuration.topBarBackButton,
            ),
            onShowPreview,
            actions = {
                if (configuration.topBarIntroButton.visible) {
                    val description = configuration.topBarIntroButton.accessibilityDescription.resolveText()
                    IconButton(
                        onClick = IntroIconClickHandler(viewModel),
                        modifier = Modifier.semantics(properties = IntroIconSemantics(description)),
                    ) {
                        IntroIconContent(configuration).renderIntroIcon()
                    }
                }
            }
        )
        // Without the permission, return@Column also skips the camera box and the bottom bar; the
        // introduction dialog sits outside the Column and is still composed.
        if (!permissionGranted) {
            GalleroCameraPermissionView(
                Modifier.weight(1f),
                CameraPermissionScreen(),
                0.dp,
                PermissionDenyHandler(viewModel),
            )
            return@Column
        }
        // weight(1f) gives the camera all the height left between the top bar and the bottom bar.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            val context = LocalContext.current
            // Remembered so the controller survives recomposition; bindAutoSnapping only creates
            // one while this holds null.
            val controllerState = remember { mutableStateOf<DocumentAutoSnappingController?>(null) }
            val polygonState = remember { mutableStateOf<Any?>(null) }
            val autoSnapping = viewModel.autoSnappingFlow.collectAsState()
            val introductionShown = viewModel.introductionRequested.collectAsState()
            // Keyed on both values, so the block runs again when auto snapping is toggled or the
            // introduction opens or closes.
            LaunchedEffect(autoSnapping.value, introductionShown.value) {
                AutoSnappingEnabledUpdater(controllerState, autoSnapping, introductionShown)
            }
            // The Unit key sets this effect up once when the Box enters composition and disposes
            // it only when the Box leaves, for example when the permission is withdrawn.
            DisposableEffect(Unit, AutoSnappingDisposableEffect(controllerState))
            // remember has no keys, so the view and its content are built once; the configuration
            // and density captured here are those of the first composition.
            val arView = remember {
                ArComposeView(context).apply {
                    setContent {
                        // The overlay passed in is an empty PolygonOverlay object, so only the
                        // interface's own defaults apply.
                        PolygonOverlayContent(
                            configuration.polygon,
                            viewModel,
                            polygonState,
                            object : PolygonOverlay {},
                            density
                        ).renderPolygonContent()
                    }
                }
            }
            // Its arguments follow bindAutoSnapping's parameters in order, minus the camera, which
            // only becomes available in cameraViewListener below; the snapping delay is converted
            // to Long here.
            val initializer = CameraViewInitializer(
                configuration.cameraConfiguration.autoSnappingEnabled,
                viewModel,
                controllerState,
                autoSnapping,
                configuration,
                polygonState,
                density,
                configuration.polygon,
                configuration.cameraConfiguration.autoSnappingDelay.toLong(),
                configuration.timeouts.initialScanDelay,
            )
            // In inspection mode initCameraView is skipped, so a preview does not initialize the
            // camera view.
            GalleroComposeCamera(
                modifier = Modifier.fillMaxSize(),
                viewModel = viewModel,
                view = arView,
                onPictureTaken = PictureTakenHandler(viewModel)::forwardPictureTaken,
                cameraViewListener = { camera ->
                    if (!inspectionMode) {
                        initializer.initCameraView(camera)
                    }
                },
            )
        }
        DocumentCameraBottomBar(viewModel, configuration)
    }
    // The dialog collects introductionRequested by itself, apart from the collection inside the
    // camera box, so it still works when no camera is composed.
    CameraIntroductionDialog(viewModel.introductionRequested.collectAsState(), configuration.introduction, IntroDialogDismissHandler(viewModel))
}

/** The bar under the camera: import, auto-snap mode, shutter, torch and the scanned pages with their count. */
@Composable
private fun DocumentCameraBottomBar(viewModel: DocumentCaptureViewModel, configuration: CameraScreenConfiguration) {
    // All five flows are collected at the top of the bar, so a change in any of them recomposes
    // the bar.
    val autoSnapping = viewModel.autoSnappingFlow.collectAsState()
    val shutterEnabled = viewModel.shutterButtonEnabled.collectAsState()
    val shutterReady = viewModel.shutterButtonReady.collectAsState()
    val saving = viewModel.nativeSaving.collectAsState()
    // currentPage supplies the number shown on the pages button.
    val pageCount = viewModel.currentPage.collectAsState()
    Row(
        Modifier
            .fillMaxWidth()
            .background(viewModel.appearance.bottomBarBackgroundColor.colorOrPalette())
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("Import", Modifier.clickable(onClick = ImportClickHandler(viewModel)), color = Color.White)
        Text(
            "Auto snapping",
            Modifier.clickable(onClick = SnapModeClickHandler(viewModel)),
            color = Color.White
        )
        val shutterDescription = configuration.bottomBar.shutterButton.accessibilityDescription.resolveText()
        // Taps register only when the shutter is enabled and ready and no save is running; for
        // example, enabled and ready while saving gives false, and the button stays drawn but
        // inert.
        val shutterUsable = shutterEnabled.value && shutterReady.value && !saving.value
        // The 64dp box gets a 4dp ring, then 8dp padding, so the filled inner circle is 48dp wide
        // with a 4dp gap inside the ring.
        Box(
            Modifier
                .size(64.dp)
                .border(4.dp, configuration.bottomBar.shutterButton.outerColor.colorOrPalette(), CircleShape)
                .padding(8.dp)
                .background(configuration.bottomBar.shutterButton.innerColor.colorOrPalette(), CircleShape)
                .semantics { contentDescription = shutterDescription }
                .clickable(enabled = shutterUsable, onClick = SnapClickHandler(viewModel))
        )
        Text("Torch", Modifier.clickable(onClick = TorchClickHandler(viewModel)), color = Color.White)
        val previewButton = configuration.bottomBar.previewButton
        // Only a PagePreviewMode button is shown; with any other previewButton value the bar has
        // no page count.
        if (previewButton is PagePreviewMode) {
            val description = previewButton.accessibilityDescription.resolveText()
            Text(
                "${pageCount.value}",
                Modifier
                    .semantics { contentDescription = description }
                    .clickable(onClick = PagesPreviewClickHandler(viewModel)),
                color = Color.White
            )
        }
    }
}

/**
 * Binds the camera to the screen: the view model's frame handler on the camera and, when auto
 * snapping is configured, an auto-snapping controller over that frame handler, enabled as
 * [enabledState] says.
 */
internal fun bindAutoSnapping(
    autoSnappingEnabled: Boolean,
    viewModel: DocumentCaptureViewModel,
    camera: IGalleroCameraView,
    controllerState: MutableState<DocumentAutoSnappingController?>,
    enabledState: androidx.compose.runtime.State<Boolean>,
    configuration: CameraScreenConfiguration,
    polygonState: MutableState<*>,
    density: Density,
    polygonConfiguration: DocumentPolygonConfiguration,
    delayMillis: Long,
    intervalMillis: Long,
) {
    // The camera is attached on every call, even when a controller already exists.
    viewModel.attachCamera(camera)
    // The null check keeps one controller per controllerState: later calls reuse it, and a screen
    // without auto snapping configured never gets one.
    if (autoSnappingEnabled && controllerState.value == null) {
        controllerState.value = DocumentAutoSnappingController.attach(camera, viewModel.frameHandler).apply {
            // The configured sensitivity is converted to Float; enabled starts from the state's
            // value at bind time, and later changes are not applied here.
            sensitivity = configuration.cameraConfiguration.autoSnappingSensitivity.toFloat()
            setEnabled(enabledState.value)
        }
    }
}

/**
 * Draws the detected document's polygon (normalized points) over the camera while the view model
 * shows it, in the configured stroke, fill and corner radius, with the overlay's own drawing below
 * and above it.
 */
@Composable
internal fun showPolygonOverlay(
    configuration: DocumentPolygonConfiguration,
    viewModel: DocumentCaptureViewModel,
    state: MutableState<*>,
    polygonOverlay: PolygonOverlay,
    density: Density,
) {
    // Init runs on every composition, before the early return, so it also runs when nothing is
    // drawn.
    polygonOverlay.Init()
    // The flows are collected before any early return, so changes to visibility or detection
    // recompose this function even while the polygon is hidden.
    val visible = viewModel.polygonVisible.collectAsState()
    val detected = viewModel.detectionResult.collectAsState()
    val stroke = configuration.strokeColor.colorOrPalette()
    val fill = configuration.fillColor.colorOrPalette()
    // A null detection result becomes an empty list, which the check below rejects.
    val points = detected.value?.polygon.orEmpty()
    // Fewer than three points enclose no area, so nothing is drawn.
    if (!visible.value || points.size < 3) {
        return
    }
    // Width and radius are configured in dp and converted with the captured density; for example,
    // 2 at density 3 gives 6px.
    val strokeWidth = with(density) { configuration.strokeWidth.toFloat().dp.toPx() }
    val cornerRadius = with(density) { configuration.cornerRadius.toFloat().dp.toPx() }
    Canvas(Modifier.fillMaxSize()) {
        val path = Path().apply {
            // Points are normalized to 0..1 and scaled to the canvas: (0.25, 0.5) on a 1080×1920
            // canvas lands at (270, 960).
            moveTo(points[0].x * size.width, points[0].y * size.height)
            points.drop(1).forEach { lineTo(it.x * size.width, it.y * size.height) }
            close()
        }
        // Drawing order is the overlay's layer below, the fill, the outline, then the overlay's
        // layer above; only the outline gets rounded corners, and the fill keeps the straight
        // path.
        polygonOverlay.drawBelowInScope(this, path, 0, 1)
        drawPath(path, fill)
        drawPath(path, stroke, style = Stroke(strokeWidth, pathEffect = PathEffect.cornerPathEffect(cornerRadius)))
        polygonOverlay.drawAboveInScope(this, path, 0, 1)
    }
}
