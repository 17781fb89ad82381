/*
 * Builds the Compose screen for MRZ scanning: a themed scaffold with a top bar, a camera preview
 * with a view finder and sample MRZ text, guidance hints, a bottom action bar, and a completion
 * overlay and introduction dialog on top. MrzScannerViewInternal reads its configuration from
 * MrzScannerViewModel and shows the camera only once camera permission is granted; otherwise it
 * shows a permission view. State flows from the view model (preview snapshot, scan state, guidance
 * and finder visibility, flash, zoom, camera module) drive what is drawn. User actions go back
 * through calls such as onAction, showGuidance, toggleGuidance and resetScan. The heights of the
 * two hint areas are measured after layout and fed back into the finder padding, so the finder
 * position settles one pass after the hints are placed.
 */
package app.mrz.scanner

import viewmodel.holder.CameraAction
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.camera.GalleroComposeCamera
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import app.ui.components.CameraActionBar
import app.ui.components.CameraHint
import app.ui.components.GalleroCameraPermissionView
import app.ui.components.GalleroCommonTopBar
import components.ResponsiveText
import components.ScannerScaffold
import components.finderConfiguration
import app.ui.components.safeContentArea
import app.ui.components.getSaveAreaPadding
import dimensions.UiDimensions
import io.gallero.sdk.ui_v2.common.components.ArComposeView
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.mrz.configuration.MrzFinderLayoutPreset
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenTextLocalization
import io.gallero.sdk.ui_v2.mrz.configuration.NoLayoutPreset
import io.gallero.sdk.ui_v2.mrz.configuration.ThreeLineMrzFinderLayoutPreset
import io.gallero.sdk.ui_v2.mrz.configuration.TwoLineMrzFinderLayoutPreset
import kotlinx.coroutines.CoroutineScope
import ui.mrz.showCompletionOverlay as CompletionOverlay
import ui.mrz.showIntroductionDialog as IntroductionDialog
import resources.R
import app.detection.DetectedItem
import results.UserCanceled
import app.theme.GalleroTheme
import app.theme.LocalTheme
import app.theme.LocalizedStrings
import app.ui.compose.keepScreenOn
import app.ui.compose.resolveText as resolve

/**
 * The system back key toggles guidance instead of leaving the screen, and both the top bar's
 * cancel action and the permission view's cancel report UserCanceled through onItemDetected, so
 * the caller decides how to close the screen.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MrzScannerViewInternal(
    modifier: Modifier = Modifier,
    backHandlerEnabled: Boolean = true,
    onItemDetected: (DetectedItem) -> Unit = {},
    viewModel: MrzScannerViewModel
) {
    // Remembered on first composition, so later replacement of viewModel.configuration is not seen
    // by the code that reads this local value.
    val configuration = remember { viewModel.configuration }
    // Built once per composition slot by reflection; the keys are field names of the localization
    // class, which LocalizedStrings receives as a plain map.
    val localization = remember { localizationToMap(configuration.localization) }
    // Descendants read the palette and the localized strings through LocalTheme.
    CompositionLocalProvider(
        LocalTheme provides GalleroTheme(configuration.palette, localization = LocalizedStrings(localization))
    ) {
        val context = LocalContext.current
        val inspectionMode = LocalInspectionMode.current
        // This flag is read from viewModel.configuration on every recomposition, unlike the
        // remembered copy above.
        BoxWithConstraints(modifier = modifier.keepScreenOn(viewModel.configuration.keepScreenOn)) {
            rememberCoroutineScope()
            // When backHandlerEnabled is false, this handler is inactive and back presses go to
            // other registered handlers.
            BackHandler(backHandlerEnabled) { viewModel.toggleGuidance() }
            val backgroundColor = configuration.backgroundColor.colorOrPalette()
            // The top bar overlays the content when its background is transparent or its mode is
            // anything but SOLID; the result is passed to the scaffold as overlayTopBar.
            val topBarOverlaysContent = configuration.topBar.backgroundColor.isTransparent()
                    || configuration.topBar.mode != TopBarMode.SOLID

            // In inspection mode, such as a preview, permission is treated as granted so the full
            // camera layout renders without the permission APIs.
            val permissionGranted = if (!inspectionMode) {
                val cameraPermissionState = rememberPermissionState("android.permission.CAMERA")
                val checkPermission: CoroutineScope.() -> Unit = {
                    viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
                }
                // The effect is keyed on the granted flag, so it runs once at first and again on
                // each change, copying the current value into viewModel.permissionEnabled.
                LaunchedEffect(cameraPermissionState.status.isGranted, checkPermission)
                // Ask only while the permission has never been denied with a rationale
                if (cameraPermissionState.status == PermissionStatus.Denied(false) && !LocalInspectionMode.current) {
                    // SideEffect runs after the composition is applied, so the system request is
                    // never launched during composition itself; it runs again after each
                    // recomposition in which the status is still Denied without rationale.
                    SideEffect { cameraPermissionState.launchPermissionRequest() }
                }
                // The status is observable state, so a grant made in the system dialog recomposes
                // this screen and switches it to the camera branch.
                cameraPermissionState.status.isGranted
            } else {
                true
            }

            if (permissionGranted) {
                // The flow holds either a preview snapshot or null; a non-null value both blurs
                // the scaffold and is drawn over the camera view.
                val previewSnapshot = viewModel.frameFlow.collectAsState()
                // Blur the screen while a snapshot is shown
                val animatedBlur = animateFloatAsState(
                    targetValue = if (previewSnapshot.value == null) 0f else 10f,
                    label = "animatedBlur"
                )
                // Both heights start at 40 dp and are replaced by the measured height of their
                // hint, which then moves the finder's top and bottom padding.
                val topGuidanceHeight = remember { mutableStateOf(40.dp) }
                val finderGuidanceHeight = remember { mutableStateOf(40.dp) }
                val density = LocalDensity.current
                // Computed from the outer box's constraints; the padding for the camera inside the
                // scaffold is computed again from the inner box, whose size can differ.
                val actionBarBottomPadding = calculateActionBarBottomPadding()
                ScannerScaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundColor)
                        .blur(animatedBlur.value.dp),
                    topBar = {
                        GalleroCommonTopBar(
                            Modifier,
                            configuration.topBar,
                            { onItemDetected(UserCanceled) },
                            actions = {
                                if (configuration.topBarOpenIntroScreenButton.visible) {
                                    // Resolved during composition and captured by the semantics
                                    // block below.
                                    val description =
                                        configuration.topBarOpenIntroScreenButton.accessibilityDescription.resolve()
                                    // The button is enabled only while finderVisible emits true,
                                    // and pressing it calls showGuidance.
                                    IconButton(
                                        onClick = viewModel::showGuidance,
                                        modifier = Modifier.semantics {
                                            contentDescription = description
                                            role = Role.Button
                                        },
                                        enabled = viewModel.finderVisible.collectAsState().value
                                    ) {
                                        // The empty description leaves the spoken label to the
                                        // button's own semantics above.
                                        Icon(
                                            painter = painterResource(R.drawable.ic_open_intro),
                                            contentDescription = "",
                                            tint = configuration.topBarOpenIntroScreenButton.color.colorOrPalette()
                                        )
                                    }
                                }
                            }
                        )
                    },
                    overlayTopBar = topBarOverlaysContent,
                    bottomBar = {
                        MrzActionBar(Modifier.fillMaxWidth(), configuration, viewModel)
                    },
                    floatingActionButtonPosition = FabPosition.Center,
                    topBarPadding = 0.dp,
                    bottomBarPadding = actionBarBottomPadding,
                    elevation = 0.dp,
                    backgroundColor = backgroundColor
                ) { paddingValues ->
                    BoxWithConstraints(Modifier) {
                        // Uses the inner box's constraints, so landscape detection here follows
                        // the space left inside the scaffold.
                        val cameraBottomPadding = calculateActionBarBottomPadding()
                        val cameraModifier = Modifier
                            .fillMaxSize()
                            .padding(
                                end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                                bottom = paddingValues.calculateBottomPadding()
                            )
                        // The view is created once and remembered; its content reads
                        // previewSnapshot, so each emitted snapshot updates the image without
                        // recreating the view.
                        val arView = remember { ArComposeView(context).apply {
                            setContent {
                                val snapshot = previewSnapshot.value
                                AnimatedVisibility(
                                    visible = snapshot != null,
                                    modifier = Modifier.fillMaxSize(),
                                    enter = fadeIn(),
                                    exit = fadeOut()
                                ) {
                                    // The snapshot is converted to an ImageBitmap on each
                                    // composition of this content and drawn full size over the
                                    // camera view.
                                    snapshot?.asImageBitmap()?.let { image ->
                                        Image(
                                            bitmap = image,
                                            contentDescription = null,
                                            modifier = Modifier.fillMaxSize()
                                        )
                                    }
                                }
                            }
                        } }
                        val viewFinder = configuration.viewFinder
                        // Example: a scaffold top padding of 56 dp and a measured top hint of 40
                        // dp place the finder 96 dp from the top.
                        val finderTopPadding = paddingValues.calculateTopPadding() + topGuidanceHeight.value
                        val aspectRatio = viewModel.viewFinderAspectRatio
                        // The bottom padding stacks the camera bottom padding, the action bar
                        // height and the measured finder hint height. Example: 16 dp plus a 24 dp
                        // bottom inset, plus the action bar, plus a 40 dp hint.
                        val cameraFinder = finderConfiguration(
                            viewFinder = viewFinder,
                            bottomPadding = cameraBottomPadding + UiDimensions.actionBarHeight + finderGuidanceHeight.value,
                            topPadding = finderTopPadding,
                            aspectRatio = aspectRatio,
                            bottomContent = {
                                Box(
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .padding(horizontal = 24.dp)
                                        .fillMaxWidth()
                                        .wrapContentHeight()
                                        .onGloballyPositioned { layoutCoordinates ->
                                            finderGuidanceHeight.value =
                                                with(density) { layoutCoordinates.size.height.toDp() }
                                        },
                                    contentAlignment = Alignment.TopCenter
                                ) {
                                    // The hint height is recorded inside the 16 dp top padding, so
                                    // that gap is not part of finderGuidanceHeight.
                                    val title = configuration.finderViewUserGuidance.title
                                    CameraHint(
                                        modifier = Modifier.wrapContentHeight(),
                                        visible = configuration.finderViewUserGuidance.visible,
                                        background = configuration.finderViewUserGuidance.background,
                                        text = title
                                    )
                                }
                            },
                            finderContent = {
                                MrzExampleLayout(configuration.mrzExampleOverlay)
                            }
                        )
                        // The camera gets the finder configuration built above and the remembered
                        // overlay view; the listener attaches the camera to the view model only
                        // outside inspection mode.
                        GalleroComposeCamera(
                            modifier = cameraModifier,
                            viewModel = viewModel,
                            backgroundColor = backgroundColor,
                            finderConfiguration = cameraFinder,
                            view = arView,
                            cameraViewListener = { camera ->
                                if (!inspectionMode) {
                                    viewModel.attachCamera(camera)
                                }
                            }
                        )
                        // The top hint sits below the scaffold's top padding, and the top
                        // safe-area inset is added only when the top bar is hidden, because a
                        // hidden bar leaves no padding for the status area.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .padding(top = paddingValues.calculateTopPadding())
                                .safeContentArea(
                                    addTop = configuration.topBar.mode == TopBarMode.HIDDEN,
                                    addBottom = false,
                                    addStart = false,
                                    addEnd = false
                                )
                        ) {
                            // The hint is at least 40 dp tall, so the measured height stored in
                            // topGuidanceHeight never drops below its 40 dp starting value.
                            CameraHint(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .defaultMinSize(minHeight = 40.dp)
                                    .align(Alignment.TopCenter)
                                    .onGloballyPositioned { layoutCoordinates ->
                                        topGuidanceHeight.value =
                                            with(density) { layoutCoordinates.size.height.toDp() }
                                    },
                                visible = configuration.topUserGuidance.visible,
                                background = configuration.topUserGuidance.background,
                                text = configuration.topUserGuidance.title,
                                shape = RoundedCornerShape(0.dp)
                            )
                        }
                    }
                }
                // The completion overlay is shown for both the Presentation and Success states and
                // disappears for any other state.
                val scanState = viewModel.stateFlow.collectAsState()
                if (scanState.value is MrzScannerViewModel.ScanState.Presentation
                    || scanState.value is MrzScannerViewModel.ScanState.Success
                ) {
                    CompletionOverlay(configuration.successOverlay)
                }
                // The dialog follows guidanceVisible, and the callback passed here restarts
                // scanning through resetScan.
                IntroductionDialog(
                    viewModel.guidanceVisible.collectAsState(),
                    configuration.introScreen,
                    { viewModel.resetScan() }
                )
            } else {
                // Without permission, this view replaces the whole scanner and receives the
                // caller's modifier, so it fills the same space.
                GalleroCameraPermissionView(
                    modifier,
                    configuration.cameraPermission,
                    0.dp,
                    { onItemDetected(UserCanceled) }
                )
            }
        }
    }
}

/**
 * Gives the bottom action bar a fixed actionBarHeight, so it matches the action bar height added
 * to the finder's bottom padding.
 */
@Composable
private fun MrzActionBar(
    modifier: Modifier = Modifier,
    configuration: MrzScannerScreenConfiguration,
    viewModel: MrzScannerViewModel
) {
    Column(modifier) {
        Box(Modifier.height(UiDimensions.actionBarHeight)) {
            val actionBar = configuration.actionBar
            // Flash state, flash button availability, zoom factor and camera module are collected
            // as state, so the bar recomposes when any of them changes.
            val flashEnabled = viewModel.flashEnabled.collectAsState()
            val flashButtonEnabled = viewModel.flashButtonEnabled.collectAsState()
            val zoomFactor = viewModel.zoomFactorUi.collectAsState()
            // Every CameraAction from the bar is passed unchanged to viewModel.onAction.
            CameraActionBar(
                actionBarConfiguration = actionBar,
                flashEnabled = flashEnabled,
                cameraModule = viewModel.cameraModule.collectAsState(),
                flashButtonEnabled = flashButtonEnabled,
                zoomFactor = zoomFactor,
                onAction = { action: CameraAction -> viewModel.onAction(action) }
            )
        }
    }
}


/**
 * Draws the preset's sample MRZ lines inside the finder as white monospace text in equal-height
 * rows, or nothing for NoLayoutPreset.
 */
@Composable
private fun MrzExampleLayout(preset: MrzFinderLayoutPreset) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        val maxHeightPx = constraints.maxHeight
        // When the finder has no vertical space yet, nothing is composed.
        if (maxHeightPx == 0) {
            return@BoxWithConstraints
        }

        // The when has no else branch, so it compiles only because these three preset types cover
        // every MrzFinderLayoutPreset.
        val mrzLineCount = when (preset) {
            is ThreeLineMrzFinderLayoutPreset -> 3
            is TwoLineMrzFinderLayoutPreset -> 2
            is NoLayoutPreset -> 5
        }

        val density = LocalDensity.current
        with(density) { (maxHeightPx / mrzLineCount).toDp() }

        Column {
            // Every row starts from the theme's body1 style in white, 30 sp and monospace, so all
            // characters have the same width.
            val style = LocalTheme.current.typography.body1.copy(
                color = Color.White,
                fontSize = 30.sp,
                fontFamily = FontFamily.Monospace
            )

            // One weight modifier is shared by all rows, so each row gets an equal share of the
            // height: a third for three lines, a half for two.
            val modifier = Modifier.weight(1f)

            when (preset) {
                is ThreeLineMrzFinderLayoutPreset -> {
                    Box(modifier, contentAlignment = Alignment.Center) {
                        // Each line is limited to one line, starting at 30 sp with a minimum font
                        // size of 20.
                        ResponsiveText(
                            text = preset.mrzTextLine1.resolve(),
                            color = Color.White,
                            style = style,
                            minFontSize = 20f,
                            softWrap = true,
                            maxLines = 1
                        )
                    }
                    Box(modifier, contentAlignment = Alignment.Center) {
                        // Same settings as the first line, so the rows stay visually consistent.
                        ResponsiveText(
                            text = preset.mrzTextLine2.resolve(),
                            color = Color.White,
                            style = style,
                            minFontSize = 20f,
                            softWrap = true,
                            maxLines = 1
                        )
                    }
                    Box(modifier, contentAlignment = Alignment.Center) {
                        // The third row is drawn only for three-line presets.
                        ResponsiveText(
                            text = preset.mrzTextLine3.resolve(),
                            color = Color.White,
                            style = style,
                            minFontSize = 20f,
                            softWrap = true,
                            maxLines = 1
                        )
                    }
                }

                is TwoLineMrzFinderLayoutPreset -> {
                    // The two-line preset fills the height with two rows, each half the finder
                    // height.
                    Box(modifier, contentAlignment = Alignment.Center) {
                        ResponsiveText(
                            text = preset.mrzTextLine1.resolve(),
                            color = Color.White,
                            style = style,
                            minFontSize = 20f,
                            softWrap = true,
                            maxLines = 1
                        )
                    }
                    Box(modifier, contentAlignment = Alignment.Center) {
                        ResponsiveText(
                            text = preset.mrzTextLine2.resolve(),
                            color = Color.White,
                            style = style,
                            minFontSize = 20f,
                            softWrap = true,
                            maxLines = 1
                        )
                    }
                }

                is NoLayoutPreset -> {

                }
            }
        }
    }
}

@Composable
private fun BoxWithConstraintsScope.calculateActionBarBottomPadding(): Dp {
    // Landscape means width greater than height; a square box counts as portrait.
    val isLandscape = maxWidth > maxHeight

    // Landscape uses a larger 96 dp base than portrait's 16 dp.
    val base = if (isLandscape) 96.dp else 16.dp
    val density = LocalDensity.current
    // The base is rounded to whole pixels before the bottom safe-area inset is added. Example at
    // density 1.33: 16 dp is 21.28 px, rounded to 21 px, about 15.79 dp; with a 24 dp inset the
    // result is about 39.79 dp.
    return with(density) { base.roundToPx().toDp() } +
            getSaveAreaPadding(addBottom = true).calculateBottomPadding()
}

// Collects every String field of the localization by its field name
private fun localizationToMap(localization: MrzScannerScreenTextLocalization): Map<String, String> {
    // A LinkedHashMap keeps entries in the order in which declaredFields returns the fields.
    val map = LinkedHashMap<String, String>()
    // declaredFields covers only fields declared in this class, including private backing fields,
    // and not inherited ones.
    MrzScannerScreenTextLocalization::class.java.declaredFields.forEach { field ->
        field.isAccessible = true
        // Fields of any type other than String are skipped.
        if (field.type == String::class.java) {
            // A field holding null makes the cast to String throw.
            map[field.name] = field.get(localization) as String
        }
        // Access is reset after each field is read, whether it was copied or skipped.
        field.isAccessible = false
    }
    return map
}
