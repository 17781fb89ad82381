/*
 * Builds the check-scanning screen from the view model's screen configuration. It first applies a
 * theme and waits for camera permission, then lays out a scaffold with a top bar, an action bar, a
 * camera preview with a finder overlay and two guidance texts, plus success, message and intro
 * overlays. The view model's state flows reach the composables through collectAsState. User
 * actions go back through calls such as onAction, showIntroScreen, hideIntroScreen and
 * attachToCamera. After layout, the heights of the two guidance texts are measured and written
 * back into state that sets the finder's top and bottom padding, so the finder moves once the
 * texts are measured. The scan state picks the status text through getUserGuidance, and a
 * reflection helper turns the localization object's String fields into the theme's string map.
 */
package app.checkscan

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.withSaveLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import app.camera.GalleroComposeCamera
import app.checkscan.FennoNexViewModel.ScanState as CheckScanState
import app.ui.components.CameraActionBar
import app.ui.components.GalleroCameraPermissionView
import app.ui.components.GalleroCommonTopBar
import app.components.MessageBar
import components.ScannerScaffold as ScreenScaffold
import app.ui.components.CameraHint as UserGuidanceText
import app.ui.components.getSaveAreaPadding as saveAreaPadding
import app.ui.components.safeContentArea as systemInsetsPadding
import app.components.rememberFinderOverlay as toFinderConfiguration
import dimensions.UiDimensions as ScreenDimens
import app.events.CancelEvent
import app.detection.DetectedItem as ScannerEvent
import brivonex.CheckIntroductionDialog as IntroScreen
import app.dialogs.CompletionOverlay as SuccessOverlay
import resources.R
import app.theme.LocalTheme
import app.theme.LocalizedStrings
import app.theme.GalleroTheme
import app.ui.compose.keepScreenOn
import app.ui.compose.resolveText
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.FennoNexScreenTextLocalization
import io.gallero.sdk.ui_v2.check.configuration.CheckScanningProgressConfiguration
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.components.ArComposeView

/**
 * continuousScanning only turns the back-press handler on or off. onBack receives CancelEvent from
 * the top bar's back action and from the permission view's callback.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun FennoNexViewInternal(
    modifier: Modifier = Modifier,
    continuousScanning: Boolean = true,
    onBack: (ScannerEvent) -> Unit = {},
    viewModel: FennoNexViewModel,
) {
    // remember has no keys, so the configuration is read once while this composable stays in the
    // composition. A later change to viewModel.screenConfiguration is not seen until the
    // composable leaves and re-enters.
    val screenConfiguration = remember { viewModel.screenConfiguration }
    // Kept in remember so the reflection in getLocalizationMap runs once, not on every
    // recomposition.
    val localization = remember { screenConfiguration.localization.getLocalizationMap() }

    // Everything below reads colors and strings through LocalTheme, which is built here from the
    // configured palette and the localization map.
    CompositionLocalProvider(
        LocalTheme provides GalleroTheme(
            palette = screenConfiguration.palette,
            localization = LocalizedStrings(localization),
        )
    ) {
        val context = LocalContext.current
        val isInspectionMode = LocalInspectionMode.current
        // Read in the guidance AnimatedContent and in the Completed check, so each new scan state
        // recomposes only those readers.
        val scanState = viewModel._scanState.collectAsState()

        // The BoxWithConstraints scope supplies the maxWidth and maxHeight that
        // showActionBarBottomPadding compares.
        BoxWithConstraints(modifier = modifier.keepScreenOn(screenConfiguration.keepScreenOn)) {
            rememberCoroutineScope()
            // When continuousScanning is true, the back press is consumed and forwarded to
            // onShutterPressed. When it is false, the handler is disabled and back goes to the
            // next handler below.
            BackHandler(continuousScanning) { viewModel.onShutterPressed() }

            val backgroundColor = screenConfiguration.backgroundColor.colorOrPalette()
            // Example: a SOLID bar with a transparent color still counts as transparent. Any
            // non-SOLID mode counts regardless of color. In both cases the scaffold draws the top
            // bar over its content.
            val transparentTopBar = screenConfiguration.topBar.backgroundColor.isTransparent() ||
                screenConfiguration.topBar.mode != TopBarMode.SOLID

            // In inspection mode the permission counts as granted, so the full layout renders
            // without a runtime request.
            val permissionGranted = if (!isInspectionMode) {
                val permissionState = rememberPermissionState("android.permission.CAMERA")
                // Keyed on the granted flag, so permissionEnabled is pushed to the view model only
                // when the grant changes.
                LaunchedEffect(permissionState.status.isGranted) {
                    viewModel.permissionEnabled.value = permissionState.status.isGranted
                }
                // Denied(false) is a denial without a rationale flag. The request is launched from
                // SideEffect because it must run after the composition commits, not during it.
                if (permissionState.status == PermissionStatus.Denied(false) && !LocalInspectionMode.current) {
                    SideEffect { permissionState.launchPermissionRequest() }
                }
                permissionState.status.isGranted
            } else {
                true
            }

            if (permissionGranted) {
                // Publishing a preview bitmap animates the blur from 0 to 20 dp over the whole
                // scaffold, including the still image drawn in arView. Clearing the bitmap
                // animates it back to 0.
                val previewBitmap = viewModel.previewBitmap.collectAsState()
                val animatedBlur = animateFloatAsState(
                    targetValue = if (previewBitmap.value == null) 0f else 20f,
                    label = "animatedBlur",
                )
                // Both heights start at 40.dp until onGloballyPositioned reports the measured
                // sizes. The top text also has a minimum height of 40.dp.
                val topGuidanceHeight = remember { mutableStateOf(40.dp) }
                val statusGuidanceHeight = remember { mutableStateOf(40.dp) }
                val density = LocalDensity.current

                ScreenScaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundColor)
                        .blur(animatedBlur.value.dp),
                    topBar = {
                        GalleroCommonTopBar(Modifier, screenConfiguration.topBar, { onBack(CancelEvent) }) {
                            if (screenConfiguration.topBarOpenIntroScreenButton.visible) {
                                val description = screenConfiguration.topBarOpenIntroScreenButton.accessibilityDescription.resolveText()
                                // The third argument is IconButton's enabled flag, so the intro
                                // button is clickable only while isShutterButtonLockedState is
                                // true.
                                IconButton(
                                    viewModel::showIntroScreen,
                                    Modifier.semantics {
                                        contentDescription = description
                                        role = Role.Button
                                    },
                                    viewModel.isShutterButtonLockedState.collectAsState().value,
                                ) {
                                    // The icon's description is empty because the button's own
                                    // semantics already carry the configured description and the
                                    // Button role.
                                    Icon(
                                        painterResource(R.drawable.ic_intro),
                                        "",
                                        tint = screenConfiguration.topBarOpenIntroScreenButton.color.colorOrPalette(),
                                    )
                                }
                            }
                        }
                    },
                    overlayTopBar = transparentTopBar,
                    bottomBar = {
                        CheckActionBar(Modifier.fillMaxWidth(), screenConfiguration, viewModel)
                    },
                    floatingActionButtonPosition = FabPosition.Center,
                    topBarPadding = 0.dp,
                    bottomBarPadding = showActionBarBottomPadding(),
                    backgroundColor = backgroundColor,
                ) { paddingValues ->
                    BoxWithConstraints(Modifier) {
                        // Computed again from this inner box's constraints. It feeds the finder's
                        // bottom padding, while the outer value goes to the scaffold as
                        // bottomBarPadding.
                        val actionBarBottomPadding = showActionBarBottomPadding()
                        // Only the bottom and end scaffold padding is applied, so the camera
                        // extends under the top bar area.
                        val cameraModifier = Modifier
                            .fillMaxSize()
                            .padding(
                                bottom = paddingValues.calculateBottomPadding(),
                                end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                            )
                        // The view is created once. Its content reads previewBitmap, a State, so
                        // it recomposes and fades the still image in or out whenever the view
                        // model sets or clears the bitmap.
                        val arView = remember { ArComposeView(context).apply {
                            setContent {
                                val bitmap = previewBitmap.value
                                AnimatedVisibility(
                                    visible = bitmap != null,
                                    modifier = Modifier.fillMaxSize(),
                                    enter = fadeIn(),
                                    exit = fadeOut(),
                                ) {
                                    // The null check keeps Image from receiving a null bitmap
                                    // while the exit animation runs.
                                    val imageBitmap = bitmap?.asImageBitmap()
                                    if (imageBitmap != null) {
                                        Image(imageBitmap, null, Modifier.fillMaxSize())
                                    }
                                }
                            }
                        } }
                        val viewFinder = screenConfiguration.viewFinder
                        // Example: a 56.dp top padding plus the 40.dp starting guidance height
                        // gives a topPadding of 96.dp. Once the text is measured, the measured
                        // height replaces the 40.dp.
                        val topOffset = paddingValues.calculateTopPadding() + topGuidanceHeight.value
                        val ratio = viewModel.viewAspectRatio
                        // The bottom padding adds the action bar's bottom offset, its fixed height
                        // and the measured status text height, so the finder stays clear of both.
                        val finderConfiguration = viewFinder.toFinderConfiguration(
                            bottomPadding = actionBarBottomPadding + ScreenDimens.actionBarHeight +
                                statusGuidanceHeight.value,
                            topPadding = topOffset,
                            aspectRatio = ratio,
                            finderContent = { finder ->
                                val progressAnimationEnabled = viewModel.detectionProgressVisible.collectAsState()
                                val cornerRadius = remember {
                                    // The when is exhaustive over the two finder styles and is
                                    // read once. Multiplied by 1.2 it becomes canvasHeight, which
                                    // the progress outline uses as its corner radius: a radius of
                                    // 10 gives 12.dp. The 4.dp argument becomes the stroke width.
                                    when (val style = screenConfiguration.viewFinder.style) {
                                        is FinderCorneredStyle -> style.cornerRadius
                                        is FinderStrokedStyle -> style.cornerRadius
                                    }
                                }
                                ProgressAnimationLayout(
                                    screenConfiguration.scanningProgress,
                                    progressAnimationEnabled.value,
                                    finder,
                                    4.dp,
                                    cornerRadius.dp * 1.2f,
                                )
                            },
                            userGuidanceContent = {
                                Box(
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .padding(horizontal = 24.dp)
                                        .wrapContentHeight()
                                        .fillMaxWidth(),
                                    contentAlignment = Alignment.TopCenter,
                                ) {
                                    // Each new scan state animates a swap of the text. When
                                    // getUserGuidance returns null nothing is shown, and
                                    // statusGuidanceHeight keeps its last measured value.
                                    AnimatedContent(
                                        targetState = scanState.value,
                                        label = "UserGuidanceText",
                                    ) { step ->
                                        val text = getUserGuidance(step, screenConfiguration)
                                        if (text != null) {
                                            UserGuidanceText(
                                                Modifier
                                                    .wrapContentHeight()
                                                    .onGloballyPositioned { layoutCoordinates ->
                                                        statusGuidanceHeight.value = density.run {
                                                            layoutCoordinates.size.height.toDp()
                                                        }
                                                    },
                                                screenConfiguration.scanStatusUserGuidance.visibility,
                                                screenConfiguration.scanStatusUserGuidance.background,
                                                screenConfiguration.scanStatusUserGuidance.title.copy(text = text),
                                            )
                                        }
                                    }
                                }
                            },
                            exampleContent = {
                                if (viewModel.exampleOverlayVisible.collectAsState().value) {
                                    CheckExampleLayout()
                                }
                            },
                        )
                        // The camera receives the finder configuration and the overlay view.
                        // attachToCamera is skipped in inspection mode, where no camera is
                        // attached.
                        GalleroComposeCamera(
                            cameraModifier,
                            viewModel,
                            backgroundColor,
                            finderConfiguration,
                            arView,
                            cameraViewListener = { camera ->
                                if (!isInspectionMode) {
                                    viewModel.attachToCamera(camera)
                                }
                            },
                        )
                        // Starts below the scaffold's top padding. The first insets flag is set
                        // only when the top bar mode is HIDDEN, which keeps the text clear of the
                        // status bar when there is no bar to do so.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = paddingValues.calculateTopPadding())
                                .systemInsetsPadding(
                                    screenConfiguration.topBar.mode == TopBarMode.HIDDEN,
                                    false,
                                    false,
                                    false,
                                )
                        ) {
                            UserGuidanceText(
                                Modifier
                                    .fillMaxWidth()
                                    .defaultMinSize(minHeight = 40.dp)
                                    .align(Alignment.TopCenter)
                                    .onGloballyPositioned { layoutCoordinates ->
                                        topGuidanceHeight.value = density.run {
                                            layoutCoordinates.size.height.toDp()
                                        }
                                    },
                                screenConfiguration.topUserGuidance.visible,
                                screenConfiguration.topUserGuidance.background,
                                screenConfiguration.topUserGuidance.title,
                                true,
                                RoundedCornerShape(0.dp),
                            )
                        }
                    }
                }

                // Copied into a local value so the is-check can smart-cast it.
                val scanStateValue = scanState.value
                if (scanStateValue is CheckScanState.Completed) {
                    // Shown on top of the scaffold only while the state is Completed.
                    SuccessOverlay(screenConfiguration.successOverlay, false)
                }
                // Placed above the system insets plus a further 56.dp, so it sits above the bottom
                // edge.
                MessageBar(
                    Modifier
                        .padding(horizontal = 16.dp)
                        .systemInsetsPadding()
                        .padding(bottom = 56.dp),
                    viewModel.showAlertDialog.collectAsState().value,
                )
                // Receives the visibility State itself, not its value. Dismissing the intro calls
                // hideIntroScreen.
                IntroScreen(
                    viewModel.isIntroScreenVisibleState.collectAsState(),
                    screenConfiguration.introScreen,
                ) { viewModel.hideIntroScreen() }
            } else {
                // Shown in place of the whole scanner while the permission is missing. Its
                // callback sends CancelEvent through onBack.
                GalleroCameraPermissionView(modifier, screenConfiguration.cameraPermission, 0.dp) {
                    onBack(CancelEvent)
                }
            }
        }
    }
}

/**
 * A fixed-height row for the camera controls. It passes State objects rather than values, so
 * CameraActionBar reads the flash, lens and zoom state itself and recomposes on change. Every
 * action is forwarded unchanged to viewModel.onAction.
 */
@Composable
private fun CheckActionBar(
    modifier: Modifier = Modifier,
    configuration: FennoNexScreenConfiguration,
    viewModel: FennoNexViewModel,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.height(ScreenDimens.actionBarHeight)) {
            val actionBar = configuration.actionBar
            val flashEnabled = viewModel.flashEnabled.collectAsState()
            val flashButtonEnabled = viewModel.flashButtonEnabled.collectAsState()
            val zoomFactor = viewModel.zoomFactorUi.collectAsState()
            CameraActionBar(
                actionBar,
                flashEnabled,
                viewModel.cameraModule.collectAsState(),
                flashButtonEnabled,
                zoomFactor,
            ) { viewModel.onAction(it) }
        }
    }
}

@Composable
private fun CheckExampleLayout() {
    // Centers the check card inside the full area, inset by 16.dp horizontally and 8.dp
    // vertically.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        checkCardContent()
    }
}

/**
 * Outlines the finder rectangle topLeft with a rounded stroke and, while shouldAnimate is true,
 * fills that stroke with a sweep gradient turning around the canvas center. canvasWidth is the
 * stroke width and canvasHeight is the corner radius. When shouldAnimate is false nothing is
 * drawn, although the infinite transition keeps running.
 */
@Composable
private fun ProgressAnimationLayout(
    configuration: CheckScanningProgressConfiguration,
    shouldAnimate: Boolean,
    topLeft: DpRect,
    canvasWidth: Dp,
    canvasHeight: Dp,
) {
    // Rises linearly from 0 to 1 over animationDuration milliseconds, then restarts. Example: with
    // a duration of 2000, progress is 0.25 after 500 ms, which gives a 90 degree turn.
    val progress = rememberInfiniteTransition(label = "progress_infinite").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(configuration.animationDuration, easing = LinearEasing)),
        label = "progress_float",
    )
    val path = Path()
    val density = LocalDensity.current
    // The 2.dp blur on the Canvas softens the stroke edges.
    val primaryColor = configuration.progressColor.colorOrPalette()

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .blur(2.dp)
    ) {
        val width = size.width
        val height = size.height
        val strokeWidthPx = canvasWidth.toPx()
        // Fades from transparent to the progress color over one full turn, so the stroke shows a
        // bright head with a fading tail.
        val brush = Brush.sweepGradient(listOf(Color.Transparent, primaryColor), Offset(width / 2f, height / 2f))

        // The same Path object is reset before each draw, so the outline is rebuilt from the
        // current finder rectangle.
        path.reset()
        // The outline is moved out by half the stroke so the stroke's inner edge lies on the
        // finder edge. Example: a 4.dp stroke at density 2 is 8 px; a finder left of 100 px gives
        // a path left of 96 px, and the stroke covers 92 to 100 px.
        val halfStroke = strokeWidthPx / 2
        val top = topLeft.top.toPx() - halfStroke
        val bottom = topLeft.bottom.toPx() + halfStroke
        val left = topLeft.left.toPx() - halfStroke
        val right = topLeft.right.toPx() + halfStroke
        path.moveTo(left, top)
        path.lineTo(right, top)
        path.lineTo(right, bottom)
        path.lineTo(left, bottom)
        path.lineTo(left, top)
        path.close()

        if (shouldAnimate) {
            // The rotating gradient is drawn with SrcIn so it only shows on the stroked outline.
            drawContext.canvas.withSaveLayer(Rect(0f, 0f, width, height), Paint()) {
                drawPath(
                    path,
                    Color.Black,
                    style = Stroke(
                        width = strokeWidthPx,
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.cornerPathEffect(canvasHeight.toPx()),
                    ),
                )
                // Rotating the circle about the canvas center turns the gradient's start angle. A
                // progress of 0.5 puts the head at 180 degrees.
                rotate(progress.value * 360f, Offset(width / 2f, height / 2f)) {
                    drawCircle(
                        brush,
                        radius = width,
                        center = Offset(width / 2, height / 2),
                        blendMode = BlendMode.SrcIn,
                    )
                }
            }
        }
    }
}

@Composable
private fun BoxWithConstraintsScope.showActionBarBottomPadding(): Dp {
    // Portrait (height greater than width) uses 96.dp; square or landscape uses 16.dp. The bottom
    // safe-area padding is then added: 96.dp plus a 24.dp inset gives 120.dp.
    val actionBarBottomPxOffset = if (maxHeight > maxWidth) 96.dp else 16.dp

    return LocalDensity.current.run {
        actionBarBottomPxOffset.toPx().toDp() + saveAreaPadding(addBottom = true).calculateBottomPadding()
    }
}

@Composable
private fun getUserGuidance(
    status: CheckScanState,
    configuration: FennoNexScreenConfiguration,
): String? {

    // Initial shows the configured title. In Scanning, the three detection problems take priority
    // over the check's status. Capturing and Processing show the progress text. Any other state,
    // Completed included, yields null, so no status text is shown.
    return when (status) {
        is CheckScanState.Initial -> {
            configuration.scanStatusUserGuidance.title.text.resolveText()
        }

        is CheckScanState.Scanning -> {
            when (status.detectionStatus) {
                DocumentDetectionStatus.OK_BUT_BAD_ANGLES -> {
                    configuration.scanStatusUserGuidance.statesTitles.badPerspective.resolveText()
                }

                DocumentDetectionStatus.OK_BUT_TOO_SMALL -> {
                    configuration.scanStatusUserGuidance.statesTitles.tooSmall.resolveText()
                }

                DocumentDetectionStatus.OK_BUT_TOO_DARK -> {
                    configuration.scanStatusUserGuidance.statesTitles.tooDark.resolveText()
                }

                else -> {
                    // Used as an expression without else, so the when must cover every constant of
                    // the enum or the code will not compile. INCOMPLETE_VALIDATION and SUCCESS
                    // both show the progress text.
                    when (status.cardStatus) {
                        CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND -> configuration.scanStatusUserGuidance.statesTitles.noCheckFound.resolveText()

                        CheckMagneticInkStripScanningStatus.INCOMPLETE_VALIDATION -> configuration.scanStatusUserGuidance.statesTitles.scanningProgress.resolveText()

                        CheckMagneticInkStripScanningStatus.SUCCESS -> configuration.scanStatusUserGuidance.statesTitles.scanningProgress.resolveText()
                    }
                }
            }
        }

        is CheckScanState.Capturing -> {
            configuration.scanStatusUserGuidance.statesTitles.scanningProgress.resolveText()
        }

        is CheckScanState.Processing -> {
            configuration.scanStatusUserGuidance.statesTitles.scanningProgress.resolveText()
        }

        else -> null
    }
}

// Collects every String field of the localization, keyed by its field name.
fun FennoNexScreenTextLocalization.getLocalizationMap(): Map<String, String> {
    // Keeps the order in which declaredFields returns the fields; the JVM does not specify that
    // order.
    val map = LinkedHashMap<String, String>()
    // declaredFields lists this class's own fields, private ones included, but none from
    // superclasses.
    for (field in FennoNexScreenTextLocalization::class.java.declaredFields) {
        // Needed to read the private backing fields of Kotlin properties. Non-String fields are
        // skipped.
        field.isAccessible = true
        if (field.type == String::class.java) {
            map[field.name] = field.get(this) as String
        }
        // Each field's accessible flag is reset once it has been read.
        field.isAccessible = false
    }
    return map
}
