/*
 * Builds the credit card scanner screen in Compose. It shows a themed scaffold with a top bar, a
 * camera preview, a finder overlay, guidance hints and an action bar, or a permission view when
 * camera access is missing. The view model supplies the state: its flows for scan status, preview
 * image, progress, flash, zoom and guidance visibility are collected here. User actions, camera
 * attachment and permission changes are passed back to it. The measured heights of the top hint
 * and the guidance box feed the finder padding, so the finder is re-laid out once those texts have
 * been measured. Scan status picks the guidance text and, once scanning is complete, a success or
 * incomplete-data overlay.
 */
package app.creditcard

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
import app.R
import app.camera.GalleroComposeCamera
import app.ui.components.CameraHint
import app.ui.components.GalleroCameraPermissionView
import app.ui.components.CameraActionBar as GalleroActionBar
import app.ui.components.GalleroCommonTopBar
import components.ScannerScaffold as GalleroScaffold
import app.components.rememberFinderOverlay
import app.ui.components.getSaveAreaPadding
import app.ui.components.safeContentArea as safeAreaPadding
import dimensions.UiDimensions
import app.dialogs.CompletionOverlay
import ui.creditcard.intro.showIntroDialog as IntroductionDialog
import app.events.CancelEvent as CanceledResult
import app.detection.DetectedItem
import app.theme.LocalTheme
import app.theme.LocalizedStrings
import app.theme.GalleroTheme
import app.ui.compose.keepScreenOn
import app.ui.compose.resolveText
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.components.ArComposeView
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenTextLocalization
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScanningProgressConfiguration

@Composable
private fun BoxWithConstraintsScope.calculateActionBarBottomPadding(): Dp {
    // Wide (landscape) constraints get 96dp and all others get 16dp. For example, a portrait box
    // gets 16dp, and with a 24dp bottom safe-area inset the result is 40dp.
    val padding = (if (maxWidth > maxHeight) 96 else 16).dp
    val density = LocalDensity.current
    // Only the bottom component of the safe-area padding is added. The other sides of that call
    // are ignored.
    return with(density) { padding.toPx().toDp() } + getSaveAreaPadding(false, true, false, false).calculateBottomPadding()
}

@Composable
private fun CreditCardActionBar(
    modifier: Modifier = Modifier,
    configuration: CreditCardScannerScreenConfiguration,
    viewModel: CreditCardScannerViewModel,
) {
    // The row is only a vertical-centering wrapper. The box fixes the bar to the shared action bar
    // height.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.height(UiDimensions.actionBarHeight)) {
            val actionBar = configuration.actionBar
            // Each value is collected as Compose state, so the bar recomposes when the view model
            // changes flash, zoom or camera module. Every action the bar emits is forwarded
            // unchanged to onAction.
            val flashEnabled = viewModel.flashEnabled.collectAsState()
            val flashButtonEnabled = viewModel.flashButtonEnabled.collectAsState()
            val zoomFactor = viewModel.zoomFactorUi.collectAsState()
            GalleroActionBar(
                actionBar,
                flashEnabled,
                viewModel.cameraModule.collectAsState(),
                flashButtonEnabled,
                zoomFactor,
            ) { action ->
                viewModel.onAction(action)
            }
        }
    }
}

@Composable
private fun CreditCardExampleLayout() {
    // The example card image is centred with 16dp side and 8dp vertical insets. A null content
    // description keeps it out of accessibility reading.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(painterResource(R.drawable.credit_card_example), contentDescription = null)
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun CreditCardScannerViewInternal(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    injectable: (DetectedItem) -> Unit = {},
    viewModel: CreditCardScannerViewModel,
) {
    // Both remembers have no keys, so the configuration and the localization map are read once for
    // the lifetime of this composition. Later changes to the view model's configuration are not
    // picked up.
    val configuration = remember { viewModel.configuration }
    val texts = remember { getLocalizationStrings(configuration.localization) }
    // The palette and the reflected localization strings become the theme that every child reads
    // through LocalTheme.
    val themeValues = LocalTheme provides GalleroTheme(
        configuration.palette,
        localization = LocalizedStrings(texts),
    )
    CompositionLocalProvider(themeValues) {
        val context = LocalContext.current
        // Holds the inspection-mode flag, which is true in tooling previews. Further down it skips
        // the permission request and camera attachment.
        val currentHapticFeedback = LocalInspectionMode.current
        val status = viewModel.uiState.collectAsState()
        // The screen stays awake when configured to. The constraints of this box feed
        // calculateActionBarBottomPadding in the scaffold.
        BoxWithConstraints(modifier = modifier.keepScreenOn(configuration.keepScreenOn)) {
            rememberCoroutineScope()
            // While the view is enabled, a system back press toggles the user guidance dialog
            // instead of leaving the screen.
            BackHandler(enabled) { viewModel.toggleUserGuidance() }
            val backgroundColor = configuration.backgroundColor.colorOrPalette()
            // The top bar overlays the content rather than pushing it down when its background is
            // transparent or its mode is anything other than SOLID.
            val transparentTopBar = configuration.topBar.backgroundColor.isTransparent() ||
                configuration.topBar.mode != TopBarMode.SOLID
            // In inspection mode, permission counts as granted and no request is made.
            val permissionGranted = if (!currentHapticFeedback) {
                val cameraPermissionState = rememberPermissionState("android.permission.CAMERA")
                LaunchedEffect(cameraPermissionState.status.isGranted) {
                    // The effect is keyed on the granted flag, so it runs only when that flag
                    // changes and keeps the view model's permission state in step.
                    viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
                }
                // Ask once when the permission was never requested before
                if (cameraPermissionState.status == PermissionStatus.Denied(false) &&
                    !LocalInspectionMode.current
                ) {
                    // The request is launched from SideEffect, which runs after the composition
                    // has been applied, not during composition itself.
                    SideEffect { cameraPermissionState.launchPermissionRequest() }
                }
                cameraPermissionState.status.isGranted
            } else {
                true
            }
            // Without permission, the branch below shows the permission view instead of the whole
            // scanner UI.
            if (permissionGranted) {
                val previewImage = viewModel.quadState.collectAsState()
                // The whole scaffold blurs smoothly to 20dp while the view model holds a preview
                // image, and returns to sharp when it is cleared.
                val blurRadius = animateFloatAsState(
                    targetValue = if (previewImage.value == null) 0f else 20f,
                    label = "animatedBlur",
                )
                // Both heights start at 40dp and are overwritten by onGloballyPositioned once the
                // top hint and the guidance box are measured. The finder padding uses these
                // values.
                val topHintHeight = remember { mutableStateOf(40.dp) }
                val userGuidanceHeight = remember { mutableStateOf(40.dp) }
                val density = LocalDensity.current
                GalleroScaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundColor)
                        .blur(blurRadius.value.dp),
                    topBar = {
                        GalleroCommonTopBar(Modifier, configuration.topBar, { injectable(CanceledResult) }) {
                            if (configuration.topBarOpenIntroScreenButton.visible) {
                                // The button's semantics carry the accessibility text and the
                                // Button role, so the icon below gets an empty description.
                                val accessibilityDescription = configuration.topBarOpenIntroScreenButton.accessibilityDescription.resolveText()
                                IconButton(
                                    onClick = viewModel::showUserGuidance,
                                    modifier = Modifier.semantics {
                                        contentDescription = accessibilityDescription
                                        role = Role.Button
                                    },
                                    enabled = viewModel.loadingVisible.collectAsState().value,
                                ) {
                                    Icon(
                                        painterResource(R.drawable.ic_intro_screen),
                                        "",
                                        tint = configuration.topBarOpenIntroScreenButton.color.colorOrPalette(),
                                    )
                                }
                            }
                        }
                    },
                    overlayTopBar = transparentTopBar,
                    bottomBar = {
                        CreditCardActionBar(Modifier.fillMaxWidth(), configuration, viewModel)
                    },
                    topBarPadding = 0.dp,
                    bottomBarPadding = calculateActionBarBottomPadding(),
                    floatingActionButtonPosition = FabPosition.Center,
                    backgroundColor = backgroundColor,
                ) { paddingValues ->
                    BoxWithConstraints(Modifier) {
                        // This is recomputed inside the inner box, so the landscape check uses
                        // this box's constraints rather than the outer ones.
                        val actionBarBottomPadding = calculateActionBarBottomPadding()
                        // The camera fills the content area minus the scaffold's bottom and end
                        // padding. The top is left unpadded, so the preview can sit under an
                        // overlaid top bar.
                        val cameraModifier = Modifier
                            .fillMaxSize()
                            .padding(
                                bottom = paddingValues.calculateBottomPadding(),
                                end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                            )
                        // The view is created once. Its inner content reads the preview image
                        // state itself and recomposes on its own, fading the still image in over
                        // the camera or out again.
                        val cameraView = remember { ArComposeView(context).apply {
                            setContent {
                                val image = previewImage.value
                                AnimatedVisibility(
                                    visible = image != null,
                                    modifier = Modifier.fillMaxSize(),
                                    enter = fadeIn(),
                                    exit = fadeOut(),
                                ) {
                                    image?.asImageBitmap()?.let { bitmap ->
                                        Image(bitmap, null, Modifier.fillMaxSize())
                                    }
                                }
                            }
                        } }
                        val viewFinder = configuration.viewFinder
                        // For example, 56dp of scaffold top padding plus a 40dp measured hint
                        // gives the finder 96dp of top padding.
                        val topPadding = paddingValues.calculateTopPadding() + topHintHeight.value
                        val aspectRatio = viewModel.viewFinderAspectRatio
                        // The bottom padding stacks the action bar's bottom padding, the bar's own
                        // height and the measured guidance height. For example, 16dp plus 40dp of
                        // guidance gives 56dp plus the bar height.
                        val finderOverlay = viewFinder.rememberFinderOverlay(
                            bottomPadding = actionBarBottomPadding + UiDimensions.actionBarHeight +
                                userGuidanceHeight.value,
                            topPadding = topPadding,
                            aspectRatio = aspectRatio,
                            finderContent = { finder ->
                                val progressVisible = viewModel.scanningProgressFlow.collectAsState()
                                val cornerRadius = remember {
                                    // The corner radius comes from whichever finder style is set.
                                    // It is remembered once and then scaled by 1.2, so a radius of
                                    // 10 draws progress corners of 12dp around a 4dp stroke.
                                    when (val style = configuration.viewFinder.style) {
                                        is FinderCorneredStyle -> style.cornerRadius
                                        is FinderStrokedStyle -> style.cornerRadius
                                    }
                                }
                                ProgressAnimationLayout(
                                    configuration.scanningProgress,
                                    progressVisible.value,
                                    finder,
                                    4.dp,
                                    cornerRadius.toFloat().dp * 1.2f,
                                )
                            },
                            userGuidanceContent = {
                                Box(
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .padding(horizontal = 24.dp)
                                        .wrapContentHeight()
                                        .fillMaxWidth()
                                        .onGloballyPositioned { layoutCoordinates ->
                                            userGuidanceHeight.value =
                                                with(density) { layoutCoordinates.size.height.toDp() }
                                        },
                                    contentAlignment = Alignment.TopCenter,
                                ) {
                                    // The guidance text cross-fades whenever the scan status
                                    // changes. States for which getUserGuidanceString returns null
                                    // render no hint at all.
                                    AnimatedContent(
                                        targetState = status.value,
                                        label = "UserGuidanceText",
                                    ) { step ->
                                        val text = getUserGuidanceString(step, configuration)
                                        // The status-specific text replaces only the text of the
                                        // configured title, keeping its other styling.
                                        if (text != null) {
                                            CameraHint(
                                                Modifier.wrapContentHeight(),
                                                configuration.scanStatusUserGuidance.visibility,
                                                configuration.scanStatusUserGuidance.background,
                                                configuration.scanStatusUserGuidance.title.copy(text = text),
                                            )
                                        }
                                    }
                                }
                            },
                            exampleContent = {
                                if (viewModel.exampleOverlayFlow.collectAsState().value) {
                                    // The example card is shown only while the view model's
                                    // example flag is true.
                                    CreditCardExampleLayout()
                                }
                            },
                        )
                        // The camera composable receives the finder overlay and the remembered
                        // preview view. The listener attaches the camera to the view model only
                        // outside inspection mode.
                        GalleroComposeCamera(
                            cameraModifier,
                            viewModel,
                            backgroundColor,
                            finderOverlay,
                            cameraView,
                            cameraViewListener = { camera ->
                                if (!currentHapticFeedback) {
                                    viewModel.attachCamera(camera)
                                }
                            },
                        )
                        // The top hint sits just below the top bar. Safe-area padding is applied
                        // to the top only when the top bar is hidden, because otherwise the bar
                        // already covers that inset.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .padding(top = paddingValues.calculateTopPadding())
                                .safeAreaPadding(configuration.topBar.mode == TopBarMode.HIDDEN, false, false, false)
                        ) {
                            // The hint is at least 40dp tall. Its measured height is written to
                            // topHintHeight, which moves the finder down when the hint wraps to
                            // more lines.
                            CameraHint(
                                Modifier
                                    .fillMaxWidth()
                                    .defaultMinSize(minHeight = 40.dp)
                                    .align(Alignment.TopCenter)
                                    .onGloballyPositioned { layoutCoordinates ->
                                        topHintHeight.value =
                                            with(density) { layoutCoordinates.size.height.toDp() }
                                    },
                                configuration.topUserGuidance.visible,
                                configuration.topUserGuidance.background,
                                configuration.topUserGuidance.title,
                                true,
                                RoundedCornerShape(0.dp),
                            )
                        }
                    }
                }
                val currentStep = status.value
                // A completed scan shows one of two overlays: the incomplete-data overlay when the
                // result is marked incomplete, otherwise the success overlay.
                if (currentStep is CreditCardScannerViewModel.ScanState.CompleteState) {
                    if (currentStep.incomplete) {
                        CompletionOverlay(configuration.incompleteDataOverlay, true)
                    } else {
                        CompletionOverlay(configuration.successOverlay, false)
                    }
                }
                // The intro dialog follows the view model's guidance visibility, and dismissing it
                // hides the guidance there.
                IntroductionDialog(viewModel.userGuidanceVisible.collectAsState(), configuration.introScreen) {
                    viewModel.hideUserGuidance()
                }
            } else {
                // The permission view reuses the caller's modifier. Its callback reports the same
                // cancel result as the top bar's close action.
                GalleroCameraPermissionView(modifier, configuration.cameraPermission, 0.dp) {
                    injectable(CanceledResult)
                }
            }
        }
    }
}

@Composable
private fun ProgressAnimationLayout(
    configuration: CreditCardScanningProgressConfiguration,
    progressVisible: Boolean,
    finder: DpRect,
    strokeWidth: Dp,
    cornerRadius: Dp,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "progress_infinite")
    // The value sweeps linearly from 0 to 1 over the configured duration and then restarts, giving
    // a constant-speed spin.
    val progress = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(configuration.animationDuration, easing = LinearEasing)),
        label = "progress_float",
    )
    val path = Path()
    val density = LocalDensity.current
    val progressColor = configuration.progressColor.colorOrPalette()
    // The whole canvas is softly blurred by 2dp, so the progress ring appears as a glow rather
    // than a hard line.
    Canvas(modifier = Modifier.fillMaxSize().blur(2.dp)) {
        val width = size.width
        val height = size.height
        val strokeWidthPx = strokeWidth.toPx()
        // The sweep gradient is centred on the canvas and runs from transparent to the progress
        // colour, so the ring has a fading tail.
        val gradient = Brush.sweepGradient(
            listOf(Color.Transparent, progressColor),
            Offset(width / 2, height / 2),
        )
        // Finder outline, grown by half the stroke width so the stroke lies around the finder
        path.reset()
        // A stroke is centred on its path. Moving each edge out by half the width puts the
        // stroke's inner edge on the finder: with an 8px stroke, a finder left edge at 100px
        // becomes 96px.
        val halfStroke = strokeWidthPx / 2
        val top = finder.top.toPx() - halfStroke
        val bottom = finder.bottom.toPx() + halfStroke
        val left = finder.left.toPx() - halfStroke
        val right = finder.right.toPx() + halfStroke
        path.moveTo(left, top)
        path.lineTo(right, top)
        path.lineTo(right, bottom)
        path.lineTo(left, bottom)
        path.lineTo(left, top)
        path.close()
        // Nothing is drawn while progress is hidden, although the outline path is still rebuilt
        // each frame.
        if (progressVisible) {
            val canvas = drawContext.canvas
            val bounds = Rect(0f, 0f, width, height)
            val layerPaint = Paint()
            try {
                // A separate layer is needed so SrcIn keeps the gradient only where the black
                // stroke was drawn in this layer, not over the camera preview underneath. The
                // finally block keeps the save and restore balanced even if drawing throws.
                canvas.saveLayer(bounds, layerPaint)
                drawPath(
                    path,
                    Color.Black,
                    style = Stroke(
                        width = strokeWidthPx,
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.cornerPathEffect(cornerRadius.toPx()),
                    ),
                )
                // Progress 0.25 gives 90 degrees, so one animation cycle turns the gradient a full
                // circle.
                val degrees = progress.value * 360f
                // Rotating gradient that is only kept where the stroke was drawn
                rotate(degrees, Offset(width / 2, height / 2)) {
                    // The circle uses the canvas width as its radius around the centre and is
                    // drawn with SrcIn. It adds no pixels outside the stroke and recolours the
                    // stroke with the rotating gradient.
                    drawCircle(
                        brush = gradient,
                        radius = width,
                        center = Offset(width / 2, height / 2),
                        blendMode = BlendMode.SrcIn,
                    )
                }
            } finally {
                canvas.restore()
            }
        }
    }
}

@Composable
private fun getUserGuidanceString(
    step: CreditCardScannerViewModel.ScanState,
    configuration: CreditCardScannerScreenConfiguration,
): String? {
    // The Initial state shows the configured title. While scanning, detection problems (too small,
    // bad angles, too dark) take precedence over the card result. Any other state, such as
    // completion, gives null and hides the hint.
    return when (step) {
        is CreditCardScannerViewModel.ScanState.Initial ->
            configuration.scanStatusUserGuidance.title.text.resolveText()
        is CreditCardScannerViewModel.ScanState.Scanning -> when (step.detectionStatus) {
            DocumentDetectionStatus.OK_BUT_TOO_SMALL ->
                configuration.scanStatusUserGuidance.statesTitles.tooSmall.resolveText()
            DocumentDetectionStatus.OK_BUT_BAD_ANGLES ->
                configuration.scanStatusUserGuidance.statesTitles.badPerspective.resolveText()
            DocumentDetectionStatus.OK_BUT_TOO_DARK ->
                configuration.scanStatusUserGuidance.statesTitles.tooDark.resolveText()
            else -> when (step.cardStatus) {
                CreditCardScanningStatus.ERROR_NOTHING_FOUND ->
                    configuration.scanStatusUserGuidance.statesTitles.noCardFound.resolveText()
                // A successful and an incomplete read both show the same scanning-progress text,
                // since scanning goes on in either case.
                CreditCardScanningStatus.SUCCESS ->
                    configuration.scanStatusUserGuidance.statesTitles.scanningProgress.resolveText()
                CreditCardScanningStatus.INCOMPLETE ->
                    configuration.scanStatusUserGuidance.statesTitles.scanningProgress.resolveText()
            }
        }
        else -> null
    }
}

/** Collects every String field of the localization, keyed by its field name. */
fun getLocalizationStrings(localization: CreditCardScannerScreenTextLocalization): Map<String, String> {
    // A LinkedHashMap keeps entries in the order the reflected fields are returned.
    val map = LinkedHashMap<String, String>()
    val declaredFields = CreditCardScannerScreenTextLocalization::class.java.declaredFields
    for (field in declaredFields) {
        // Access is opened only long enough to read the field and is then set back to false,
        // whatever the field's type.
        field.isAccessible = true
        if (field.type == String::class.java) {
            val name = field.name
            // A String field that holds null makes this cast throw, so every String field of the
            // localization must be set.
            map[name] = field.get(localization) as String
        }
        field.isAccessible = false
    }
    return map
}
