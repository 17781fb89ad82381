/*
 * Builds the Compose UI of the document data extraction screen from a view model and its
 * configuration. The entry composable turns the configuration's localization into a name-to-text
 * map by reflection and provides it, with the palette, as a theme. Once camera permission is
 * granted, it stacks a scaffold with top and action bars, a camera preview whose view finder hosts
 * an animated progress outline, two guidance banners, a completion overlay and an intro dialog.
 * Data flows one way: view model state flows are collected with collectAsState and drive what is
 * drawn, while clicks, back presses and camera attachment call back into the view model. Without
 * permission a permission view is shown instead.
 */
package documentdata.screen

import dimensions.UiDimensions as ActionBarDefaults
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import app.ui.components.GalleroCameraPermissionView
import app.ui.components.CameraActionBar as ScanbotActionBar
import app.ui.components.GalleroCommonTopBar
import components.ScannerScaffold as ScanbotScaffold
import app.ui.components.CameraHint as UserGuidance
import app.ui.components.safeContentArea as safeAreaPadding
import app.ui.components.getSaveAreaPadding as safeAreaPaddingValues
import components.finderConfiguration
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.components.ArComposeView
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractionProgressConfiguration
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorScreenTextLocalization
import documentdata.components.showIntroductionDialog as IntroScreenView
import ui.mrz.showCompletionOverlay as ScanCompletionOverlayView
import resources.R
import results.UserCanceled as Canceled
import camera.DetectedItem
import app.theme.LocalTheme as LocalScanbotTheme
import app.theme.LocalizedStrings
import app.theme.GalleroTheme as ScanbotThemeValues
import app.ui.compose.keepScreenOn
import app.ui.compose.resolveText as toStringResource
import documentdata.screen.DocumentDataExtractorViewModel as DocumentDataExtractorInternalViewModel
import documentdata.screen.DocumentDataExtractionState as ScanningStep
import androidx.compose.ui.unit.DpRect as FinderRect

/**
 * Document data extractor screen: camera preview with view finder, user guidance, top bar and action bar.
 *
 * @param modifier modifier for the root view of the screen.
 * @param backHandlerEnabled Whether back presses are handled by the view model.
 * @param onAction Called with [Canceled] when the screen is closed from the top bar or the camera permission screen.
 * @param viewModel View model instance used to control screen logic and camera.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun DocumentDataExtractorViewInternal(
    modifier: Modifier = Modifier,
    backHandlerEnabled: Boolean = true,
    onAction: (action: DetectedItem) -> Unit = {},
    viewModel: DocumentDataExtractorInternalViewModel,
) {
    // Captured once with no remember keys, so later changes to viewModel.configuration are not
    // picked up; the same holds for the localization map derived from it below.
    val configuration = remember { viewModel.configuration }
    // Because of remember, the reflection over the localization object runs only once per
    // composition lifetime, and its map of field name to text feeds LocalizedStrings.
    val localization = remember { configuration.localization.localizationToMap() }

    // Composables inside this block can read the palette and the localized strings through this
    // composition local.
    CompositionLocalProvider(
        LocalScanbotTheme provides ScanbotThemeValues(configuration.palette, localization = LocalizedStrings(localization))
    ) {

        val context = LocalContext.current
        val isInspectionMode = LocalInspectionMode.current
        // Kept as State rather than a value, so it can be read inside nested lambdas such as the
        // guidance AnimatedContent; the completion overlay check also reads it.
        val scanningStep = viewModel.extractionFlow.collectAsState()

        // BoxWithConstraints supplies the maxWidth and maxHeight that
        // calculateActionBarBottomPadding, an extension on its scope, compares.
        BoxWithConstraints(modifier = modifier.keepScreenOn(configuration.keepScreenOn)) {
            rememberCoroutineScope()
            // Back presses are consumed only while backHandlerEnabled is true, and each one
            // toggles user guidance in the view model.
            BackHandler(backHandlerEnabled) { viewModel.toggleUserGuidance() }

            val backgroundColor = configuration.backgroundColor.colorOrPalette()
            // When true, the scaffold lets content run under the top bar; this happens whenever
            // the bar's background is transparent or its mode is anything other than SOLID.
            val topBarOverlapsContent = configuration.topBar.backgroundColor.isTransparent() ||
                configuration.topBar.mode != TopBarMode.SOLID

            // Compose previews (inspection mode) cannot request runtime permissions, so there the
            // camera layout is shown as if permission were granted.
            val cameraPermissionGranted = if (!isInspectionMode) {
                val cameraPermissionState = rememberPermissionState("android.permission.CAMERA")
                // Keyed on the granted flag, so the view model is told on first composition and
                // again every time the permission flips.
                LaunchedEffect(cameraPermissionState.status.isGranted) {
                    viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
                }
                // Denied(false) is a denial with no rationale to show, which is also the state
                // before any request was made; launchPermissionRequest must not run during
                // composition, so it is issued from a SideEffect after the composition commits.
                if (cameraPermissionState.status == PermissionStatus.Denied(false) && !LocalInspectionMode.current) {
                    SideEffect { cameraPermissionState.launchPermissionRequest() }
                }
                cameraPermissionState.status.isGranted
            } else {
                true
            }

            if (cameraPermissionGranted) {
                // Non-null while the view model holds a last result image; this single value both
                // blurs the scaffold and shows the frozen image over the preview.
                val previewSnapshot = viewModel.lastResultFlow.collectAsState()
                // Animates between 0 and 20 and is used as dp for the blur: it ramps to 20.dp when
                // a snapshot appears and back to 0.dp when it clears.
                val animatedBlur = animateFloatAsState(
                    if (previewSnapshot.value == null) 0f else 20f,
                    label = "animatedBlur",
                )
                // Starts at 40.dp so the first layout has a usable value; the top banner's
                // onGloballyPositioned callback overwrites it with the measured height, which
                // feeds finderTopPadding.
                val topUserGuidanceHeight = remember { mutableStateOf(40.dp) }
                val scanStatusHeight = remember { mutableStateOf(40.dp) }
                val density = LocalDensity.current

                ScanbotScaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundColor)
                        .blur(animatedBlur.value.dp),
                    bottomBarPadding = calculateActionBarBottomPadding(),
                    floatingActionButtonPosition = FabPosition.Center,
                    elevation = 0.dp,
                    topBar = {
                        GalleroCommonTopBar(
                            Modifier,
                            configuration.topBar,
                            { onAction(Canceled) },
                            actions = {
                                if (configuration.topBarOpenIntroScreenButton.visible) {
                                    // Resolved to plain text outside the semantics block and
                                    // captured by it.
                                    val accessibilityDescription = configuration.topBarOpenIntroScreenButton
                                        .accessibilityDescription
                                        .toStringResource()
                                    // Opens the intro screen through the view model; whether the
                                    // button is enabled follows the view model's busyState flow.
                                    IconButton(
                                        onClick = viewModel::showUserGuidance,
                                        modifier = Modifier.semantics {
                                            contentDescription = accessibilityDescription
                                            role = Role.Button
                                        },
                                        enabled = viewModel.busyState.collectAsState().value,
                                    ) {
                                        // The glyph itself has an empty description, so screen
                                        // readers take the text from the button's semantics.
                                        Icon(
                                            painterResource(R.drawable.ic_intro),
                                            "",
                                            tint = configuration.topBarOpenIntroScreenButton.color.colorOrPalette(),
                                        )
                                    }
                                }
                            },
                        )
                    },
                    overlayTopBar = topBarOverlapsContent,
                    bottomBar = {
                        DocumentExtractorActionBar(Modifier.fillMaxWidth(), configuration, viewModel)
                    },
                    backgroundColor = backgroundColor,
                ) { paddingValues ->
                    BoxWithConstraints(modifier = Modifier) {
                        // Applies the same width-versus-height rule as the scaffold's
                        // bottomBarPadding, here against this inner box's constraints; adding the
                        // action bar height gives the finder its bottom inset.
                        val actionBarBottomPadding = calculateActionBarBottomPadding()
                        // Only bottom and end padding are applied, so the preview reaches up under
                        // an overlapping top bar; the top inset enters through the finder's top
                        // padding instead.
                        val previewModifier = Modifier
                            .fillMaxSize()
                            .padding(
                                bottom = paddingValues.calculateBottomPadding(),
                                end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                            )

                        // Created once and kept across recompositions; setContent reads
                        // previewSnapshot, so the overlay image follows the flow without the view
                        // being rebuilt.
                        val arView = remember { ArComposeView(context).apply {
                            setContent {
                                // Read once into a local, so the visibility test and the image
                                // both use the same snapshot.
                                val snapshot = previewSnapshot.value
                                AnimatedVisibility(
                                    snapshot != null,
                                    Modifier.fillMaxSize(),
                                    fadeIn(),
                                    fadeOut(),
                                ) {
                                    // Converted to an ImageBitmap and scaled to fill the whole
                                    // overlay.
                                    snapshot?.asImageBitmap()?.let {
                                        Image(it, null, Modifier.fillMaxSize())
                                    }
                                }
                            }
                        } }

                        val viewFinder = configuration.viewFinder
                        // The finder starts below the scaffold's top inset plus the measured top
                        // banner height, e.g. a 56.dp inset plus the default 40.dp banner gives
                        // 96.dp.
                        val finderTopPadding = paddingValues.calculateTopPadding() + topUserGuidanceHeight.value
                        val aspectRatio = viewModel.aspectRatio
                        // finderConfiguration can return null, hence ?.copy; a null result is
                        // passed straight on to the camera.
                        val finderConfiguration = finderConfiguration(
                            viewFinder,
                            actionBarBottomPadding + ActionBarDefaults.actionBarHeight,
                            topPadding = finderTopPadding,
                            aspectRatio = aspectRatio,
                            finderContent = { BoxWithConstraints { val finder = FinderRect(0.dp, 0.dp, maxWidth, maxHeight)
                                // The finder rectangle spans this box from its origin to its max
                                // size, so the outline traces the finder's own bounds; the
                                // extraction progress flag decides whether it is drawn.
                                val extractionInProgress = viewModel.extractionProgressFlow.collectAsState()
                                // The when is used as an expression without else, so the compiler
                                // guarantees these two styles cover the style type; the radius is
                                // computed once.
                                val cornerRadius = remember {
                                    when (val style = configuration.viewFinder.style) {
                                        is FinderCorneredStyle -> style.cornerRadius
                                        is FinderStrokedStyle -> style.cornerRadius
                                    }
                                }
                                // The outline is 4.dp wide, and its corners are rounded 20% more
                                // than the finder's, e.g. a 10 radius gives 12.dp.
                                ProgressAnimationLayout(
                                    configuration.extractionProgress,
                                    extractionInProgress.value,
                                    finder,
                                    4.dp,
                                    cornerRadius.dp * 1.2f,
                                )
                            } },
                        )?.copy(
                            topContent = {
                                Box(
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .padding(horizontal = 24.dp)
                                        .wrapContentSize()
                                        .fillMaxWidth()
                                        .onGloballyPositioned { layoutCoordinates ->
                                            scanStatusHeight.value =
                                                with(density) { layoutCoordinates.size.height.toDp() }
                                        },
                                    contentAlignment = Alignment.TopCenter,
                                ) {
                                    // Animates between guidance texts on each step change; a step
                                    // with no string leaves the slot empty.
                                    AnimatedContent(scanningStep.value, label = "UserGuidanceText") { step ->
                                        val userGuidance = getUserGuidanceString(step, configuration)
                                        if (userGuidance != null) {
                                            UserGuidance(
                                                Modifier.wrapContentSize(),
                                                configuration.scanStatusUserGuidance.visibility,
                                                configuration.scanStatusUserGuidance.background,
                                                configuration.scanStatusUserGuidance.title.copy(text = userGuidance),
                                            )
                                        }
                                    }
                                }
                            },
                        )

                        // arView is passed as the overlay above the preview; camera attachment is
                        // skipped in previews, where there is no real camera.
                        GalleroComposeCamera(
                            previewModifier,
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

                        // Places the top guidance banner below the scaffold's top inset; safe-area
                        // padding is requested with only its first flag set, and only when the top
                        // bar mode is HIDDEN.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = paddingValues.calculateTopPadding())
                                .safeAreaPadding(
                                    configuration.topBar.mode == TopBarMode.HIDDEN,
                                    false,
                                    false,
                                    false,
                                )
                        ) {
                            // Its measured height is written into topUserGuidanceHeight, so a
                            // taller banner pushes the finder lower on the next layout pass.
                            UserGuidance(
                                Modifier
                                    .fillMaxWidth()
                                    .defaultMinSize(minHeight = 40.dp)
                                    .align(Alignment.TopCenter)
                                    .onGloballyPositioned { layoutCoordinates ->
                                        topUserGuidanceHeight.value =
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

                val step = scanningStep.value
                // Drawn after the scaffold and outside its blur modifier, so the overlay sits on
                // top without being blurred.
                if (step is ScanningStep.Finished) {
                    ScanCompletionOverlayView(configuration.successOverlay)
                }

                // The dialog reads the guidanceVisible state directly and hides itself through the
                // view model when dismissed.
                IntroScreenView(
                    viewModel.guidanceVisible.collectAsState(),
                    configuration.introScreen,
                    { viewModel.hideUserGuidance() },
                )
            } else {
                // Closing the permission view reports Canceled, the same action as the top bar's
                // close.
                GalleroCameraPermissionView(
                    modifier,
                    configuration.cameraPermission,
                    0.dp,
                    { onAction(Canceled) },
                )
            }
        }
    }
}

/**
 * Wraps the shared camera action bar at the fixed action bar height, feeding it the flash, camera
 * module and zoom state from the view model and forwarding its actions to viewModel.onAction.
 */
@Composable
private fun DocumentExtractorActionBar(
    modifier: Modifier = Modifier,
    configuration: DocumentDataExtractorScreenConfiguration,
    viewModel: DocumentDataExtractorInternalViewModel,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.height(ActionBarDefaults.actionBarHeight)) {

            val actionBarConfiguration = configuration.actionBar

            // Each flow is handed over as State without being read here, so reads happen inside
            // the action bar when values change.
            val isFlashEnabled = viewModel.flashEnabled.collectAsState()
            val isFlashButtonEnabled = viewModel.flashButtonEnabled.collectAsState()
            val zoomFactor = viewModel.zoomFactorUi.collectAsState()

            ScanbotActionBar(
                actionBarConfiguration,
                isFlashEnabled,
                viewModel.cameraModule.collectAsState(),
                isFlashButtonEnabled,
                zoomFactor,
                { viewModel.onAction(it) },
            )
        }
    }
}

/**
 * Draws an animated outline around the finder only while isIndeterminate is true; when it is
 * false, the canvas stays empty. The finder rectangle, grown by half the stroke, is stroked in
 * black into an offscreen layer. A sweep gradient from transparent to the progress colour is then
 * rotated over it with SrcIn, so it shows only along the stroke. Each turn lasts
 * configuration.animationDuration milliseconds, eases out, and repeats forever.
 */
@Composable
private fun ProgressAnimationLayout(
    configuration: DocumentDataExtractionProgressConfiguration,
    isIndeterminate: Boolean,
    shape: DpRect,
    strokeWidth: Dp,
    radius: Dp,
) {

    // Runs from 0 to 1 in every cycle, and is multiplied by 360 below to give the rotation angle,
    // e.g. 0.25 becomes 90 degrees.
    val progress by rememberInfiniteTransition("progress_infinite").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            tween(
                durationMillis = configuration.animationDuration,
                easing = LinearOutSlowInEasing,
            ),
        ),
        label = "progress_float",
    )

    // A new Path is made on each recomposition and reset before each draw, so it only ever holds
    // the current outline.
    val path = Path()

    val density = LocalDensity.current
    val color = configuration.progressColor.colorOrPalette()

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .blur(2.dp)
    ) {

        val width = size.width
        val height = size.height

        val strokePx = strokeWidth.toPx()

        // With just two stops, the sweep around the centre fades from transparent at its start
        // angle to the full colour just before it wraps.
        val brush = Brush.sweepGradient(
            listOf(Color.Transparent, color),
            Offset(width / 2f, height / 2f),
        )

        // Outline of the finder, enlarged by half the stroke width on every side
        path.reset()
        with(shape) {
            // Moving each side out by half the stroke puts the stroke's inner edge on the finder
            // bounds, e.g. a 4.dp stroke at density 2 gives strokePx 8, so each side moves out 4
            // px.
            val halfStroke = strokePx / 2
            val pathTop = top.toPx() - halfStroke
            val pathBottom = bottom.toPx() + halfStroke
            val pathLeft = left.toPx() - halfStroke
            val pathRight = right.toPx() + halfStroke

            // Traces the four sides clockwise from the top-left corner; corner rounding comes
            // later from the corner path effect, not from this path.
            path.moveTo(pathLeft, pathTop)
            path.lineTo(pathRight, pathTop)
            path.lineTo(pathRight, pathBottom)
            path.lineTo(pathLeft, pathBottom)
            path.lineTo(pathLeft, pathTop)

            path.close()
        }

        if (isIndeterminate) {
            // The offscreen layer spanning the canvas makes SrcIn blend only against the black
            // outline, not against whatever lies behind the canvas.
            drawContext.canvas.withSaveLayer(Rect(0f, 0f, width, height), Paint()) {
                drawPath(
                    path,
                    Color.Black,
                    style = Stroke(
                        width = strokePx,
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.cornerPathEffect(radius.toPx()),
                    ),
                )
                // The rotating gradient is only kept where the outline was drawn
                rotate(progress * 360f, Offset(width / 2f, height / 2f)) {
                    // The circle's radius equals the canvas width, which reaches the rectangle's
                    // corners from the centre whenever height is at most about 1.73 times width;
                    // only pixels over the black stroke survive SrcIn.
                    drawCircle(
                        brush,
                        width,
                        Offset(width / 2f, height / 2f),
                        blendMode = BlendMode.SrcIn,
                    )
                }
            }
        }
    }
}

// Larger bottom padding when the available width exceeds the height
@Composable
private fun BoxWithConstraintsScope.calculateActionBarBottomPadding(): Dp {
    // compareTo greater than 0 means width exceeds height, e.g. a 800 by 400 dp box gives 96.dp
    // and a 400 by 800 dp box gives 16.dp; the safe-area bottom inset is then added.
    val padding = if (maxWidth.compareTo(maxHeight) > 0) 96.dp else 16.dp
    val density = LocalDensity.current
    // Converting to pixels and back through the same density returns the same dp value, up to
    // float rounding.
    return with(density) { padding.toPx().toDp() } +
        safeAreaPaddingValues(false, true, false, false).calculateBottomPadding()
}

/**
 * Maps the extraction state to the scan-status guidance text. Initial always asks for a document,
 * and Scanning picks a title from the detection status. Every other state returns null, which
 * leaves the status banner empty.
 */
@Composable
private fun getUserGuidanceString(
    detectionStatus: ScanningStep,
    configuration: DocumentDataExtractorScreenConfiguration,
): String? = when (detectionStatus) {

    is ScanningStep.Initial -> {
        configuration.scanStatusUserGuidance
            .statesTitles
            .noDocumentFound
            .toStringResource()
    }

    is ScanningStep.Scanning -> {
        val titles = configuration.scanStatusUserGuidance
            .statesTitles

        // Only four statuses have their own text, e.g. OK_BUT_TOO_DARK selects tooDark; any other
        // status falls through to scanningProgress.
        when (detectionStatus.detectionStatus) {
            DocumentDetectionStatus.OK_BUT_TOO_SMALL ->
                titles.tooSmall

            DocumentDetectionStatus.OK_BUT_BAD_ANGLES ->
                titles.badPerspective

            DocumentDetectionStatus.OK_BUT_TOO_DARK ->
                titles.tooDark

            DocumentDetectionStatus.ERROR_NOTHING_DETECTED ->
                titles.noDocumentFound

            else ->
                titles.scanningProgress
        }.toStringResource()
    }

    else -> null
}

/**
 * Builds a map from field name to text by reflection over the fields declared directly on the
 * localization class, not inherited ones. The keys are the field names themselves, so renaming a
 * field changes the key that LocalizedStrings sees.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun DocumentDataExtractorScreenTextLocalization.localizationToMap(): Map<String, String> {

    val map = mutableMapOf<String, String>()

    DocumentDataExtractorScreenTextLocalization::class.java.declaredFields.forEach { field ->

        field.isAccessible = true

        // Fields of any type other than String are skipped.
        if (field.type == String::class.java) {
            // Retrieve the field value
            val fieldValue = field.get(this) as String
            map[field.name] = fieldValue
        }

        // The access flag is turned back off after each field is read.
        field.isAccessible = false
    }

    return map
}
