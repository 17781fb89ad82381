/*
 * Builds the VIN scanning screen on top of a view model. It installs a theme from the screen
 * configuration, then shows either the camera permission screen or a scaffold with a top bar, an
 * action bar, the camera preview, word-box and frozen-frame overlays, and guidance texts. State
 * flows from the view model's flows into the composables. User actions such as back, close, the
 * intro button and action bar taps go back to the view model or out through onEvent. Guidance
 * heights measured after layout are written into state, which moves the finder on the next
 * composition.
 */
package torlarix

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
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import app.camera.GalleroComposeCamera
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import app.ui.components.CameraActionBar
import app.ui.components.GalleroCameraPermissionView as CameraPermissionContent
import app.ui.components.GalleroCommonTopBar
import components.ScannerScaffold
import app.ui.components.CameraHint as UserGuidance
import app.ui.components.safeContentArea as insetsPadding
import app.ui.components.getSaveAreaPadding as insetsPaddingValues
import components.finderConfiguration
import dimensions.UiDimensions as Dimens
import results.UserCanceled as CloseRequested
import app.detection.DetectedItem as ScreenEvent
import app.ui.compose.keepScreenOn
import app.ui.compose.resolveText as localized
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.components.ArComposeView
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenTextLocalization
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import resources.R
import app.theme.LocalTheme
import app.theme.LocalizedStrings as Localization
import app.theme.GalleroTheme as ThemeData
import vincomponents.IntroScreen
import ui.mrz.showCompletionOverlay as SuccessOverlay
import vin.wordbox.overlay.GalleroVinWordboxOverlay as WordBoxOverlay

/**
 * A compose view which supports VIN scanning with a corresponding UI.
 *
 * @param modifier The modifier to be applied to the view.
 * @param backHandlerEnabled Whether back presses are passed to the viewModel.
 * @param onEvent Callback for the events of the screen.
 * @param viewModel The viewModel driving the scanner.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
@Suppress("LongMethod")
fun TorlaRixViewInternal(
    modifier: Modifier = Modifier,
    backHandlerEnabled: Boolean = true,
    onEvent: (ScreenEvent) -> Unit = {},
    viewModel: TorlaRixViewModel,
) {
    // Both values are remembered without keys, so the configuration and the reflection-built
    // localization map are computed once, on first composition, and reused on every recomposition.
    val screenConfiguration = remember { viewModel.configuration }
    val localizationMap = remember { screenConfiguration.localization.localizationToMap() }
    // Everything composed inside this block, including the top bar, guidance texts and overlays,
    // reads the configured palette and strings through LocalTheme.
    CompositionLocalProvider(
        LocalTheme provides ThemeData(
            palette = screenConfiguration.palette,
            localization = Localization(localizationMap)
        )
    ) {
        // These locals are read here because they are used later in lambdas that run outside this
        // scope. The context creates the ArComposeView, and the density converts measured pixel
        // heights and the stroke width.
        val context = LocalContext.current
        val isInspectionMode = LocalInspectionMode.current
        val density = LocalDensity.current

        BoxWithConstraints(modifier.keepScreenOn(viewModel.configuration.keepScreenOn)) {
            val coroutineScope = rememberCoroutineScope()
            // When enabled, a system back press calls onCloseClicked on the view model instead of
            // emitting CloseRequested through onEvent. When disabled, back presses go to whatever
            // other handler is registered.
            BackHandler(backHandlerEnabled) {
                viewModel.onCloseClicked()
            }
            val scanState = viewModel.combinedState.collectAsState()
            val introVisible = viewModel.guidanceVisible.collectAsState()
            val backgroundColor = screenConfiguration.backgroundColor.colorOrPalette()
            // True when the top bar background is transparent or its mode is anything other than
            // SOLID. It is passed as overlayTopBar so the content is laid out underneath the bar.
            val topBarOverlapsContent = screenConfiguration.topBar.backgroundColor.isTransparent() ||
                screenConfiguration.topBar.mode != TopBarMode.SOLID

            // Previews have no camera, so the permission counts as granted there
            val cameraPermissionGranted = if (!isInspectionMode) {
                val cameraPermissionState = rememberPermissionState("android.permission.CAMERA")
                // This is a local extension on CoroutineScope so it can be passed by reference as
                // the LaunchedEffect block. It copies the current grant state into
                // viewModel.permissionEnabled.
                fun CoroutineScope.checkPermission() {
                    viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
                }
                // Keyed on isGranted, the effect runs on first composition and again whenever the
                // grant flips. This keeps permissionEnabled in step with the system permission.
                LaunchedEffect(cameraPermissionState.status.isGranted, CoroutineScope::checkPermission)
                // Denied(false) is a denial with no rationale to show. In that state the request
                // dialog is launched from a SideEffect, which runs after each composition that
                // reaches this branch.
                if (cameraPermissionState.status == PermissionStatus.Denied(false) && !LocalInspectionMode.current) {
                    SideEffect {
                        cameraPermissionState.launchPermissionRequest()
                    }
                }
                cameraPermissionState.status.isGranted
            } else {
                true
            }

            if (cameraPermissionGranted) {
                // A non-null frame is shown as a still image over the camera preview, and it
                // switches the scaffold blur on.
                val capturedImage = viewModel.previewFrame.collectAsState()
                // The blur radius animates from 0 to 10 when a frame appears and back to 0 when it
                // is cleared. The value is used as dp on the whole scaffold, so the still image is
                // blurred as well.
                val animatedBlur = animateFloatAsState(
                    if (capturedImage.value == null) 0f else 10f,
                    label = "animatedBlur"
                )
                // Both heights start at 40.dp, the top guidance's minimum height.
                // onGloballyPositioned replaces them with the measured heights, and those heights
                // feed the finder's top and bottom padding.
                val topGuidanceHeight = remember { mutableStateOf(40.dp) }
                val finderGuidanceHeight = remember { mutableStateOf(40.dp) }

                ScannerScaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundColor)
                        .blur(animatedBlur.value.dp),
                    topBarPadding = 0.dp,
                    bottomBarPadding = calculateActionBarBottomPadding(),
                    floatingActionButtonPosition = FabPosition.Center,
                    elevation = 0.dp,
                    topBar = {
                        GalleroCommonTopBar(Modifier, screenConfiguration.topBar, { onEvent(CloseRequested) }) {
                            // The intro button is composed only when configured visible. Tapping
                            // it calls showGuidance, and it stays disabled while loadingState is
                            // false.
                            if (screenConfiguration.topBarOpenIntroScreenButton.visible) {
                                val description = screenConfiguration.topBarOpenIntroScreenButton
                                    .accessibilityDescription.localized()
                                IconButton(
                                    onClick = viewModel::showGuidance,
                                    modifier = Modifier.semantics {
                                        contentDescription = description
                                        role = Role.Button
                                    },
                                    enabled = viewModel.loadingState.collectAsState().value,
                                ) {
                                    Icon(
                                        painterResource(R.drawable.ic_intro),
                                        "",
                                        tint = screenConfiguration.topBarOpenIntroScreenButton.color.colorOrPalette()
                                    )
                                }
                            }
                        }
                    },
                    overlayTopBar = topBarOverlapsContent,
                    bottomBar = {
                        VinActionBar(Modifier.fillMaxWidth(), screenConfiguration, viewModel)
                    },
                    backgroundColor = backgroundColor,
                ) { paddingValues ->
                    BoxWithConstraints(modifier) {
                        // This is recomputed inside the inner BoxWithConstraints, so the landscape
                        // check uses that box's own constraints.
                        val actionBarBottomPadding = calculateActionBarBottomPadding()
                        // Only the bottom and end are padded, so the preview extends under the top
                        // bar. The finder's topPadding keeps the finder below the bar instead.
                        val cameraModifier = Modifier
                            .fillMaxSize()
                            .padding(
                                bottom = paddingValues.calculateBottomPadding(),
                                end = paddingValues.calculateEndPadding(LocalLayoutDirection.current),
                            )
                        // Remembered without keys, so one ArComposeView lives for the composable's
                        // lifetime. Its content still updates because it reads State objects such
                        // as capturedImage inside its own composition.
                        val arView = remember { ArComposeView(context).apply {
                            setContent {
                                val fillColor = screenConfiguration.wordBoxesFillColor.colorOrPalette()
                                val lineColor = screenConfiguration.wordBoxesLineColor.colorOrPalette()
                                // Word boxes come from each presentation event's text result. The
                                // style lambda keeps the visibility flag, sets a 1dp stroke
                                // converted to pixels with the captured density, applies the
                                // configured line and fill colors, and turns animation off.
                                WordBoxOverlay(
                                    viewModel.presentationEvents.map { it.textResult.wordBoxes },
                                    viewModel.scanResultEvents,
                                    screenConfiguration.shouldShowWordBoxes,
                                ) { defaultStyle ->
                                    defaultStyle.copy(
                                        screenConfiguration.shouldShowWordBoxes,
                                        true,
                                        strokeWidth = with(density) { 1.dp.toPx() },
                                        strokeColor = lineColor,
                                        fillColor = fillColor,
                                        animated = false,
                                    )
                                }
                                // Reading capturedImage.value here makes the AR view's content
                                // recompose whenever the view model publishes or clears a frame.
                                val bitmap = capturedImage.value
                                AnimatedVisibility(
                                    visible = bitmap != null,
                                    modifier = Modifier.fillMaxSize(),
                                    enter = fadeIn(),
                                    exit = fadeOut(),
                                ) {
                                    // The Android bitmap is wrapped as an ImageBitmap and drawn
                                    // full size, fading in and out with the visibility change.
                                    bitmap?.asImageBitmap()?.let {
                                        Image(it, null, Modifier.fillMaxSize())
                                    }
                                }
                            }
                        } }

                        val viewFinder = screenConfiguration.viewFinder
                        // For example, a 56dp scaffold top padding plus a measured 40dp guidance
                        // gives the finder 96dp of top padding.
                        val topPadding = paddingValues.calculateTopPadding() + topGuidanceHeight.value
                        // The finder is kept above the action bar and the guidance shown below the
                        // finder. For example, in portrait with no bottom inset and 40dp of
                        // guidance, this is 16dp + actionBarHeight + 40dp.
                        val bottomPadding = actionBarBottomPadding + Dimens.actionBarHeight + finderGuidanceHeight.value
                        val aspectRatio = viewModel.aspectRatio
                        // The finder is placed within the area left between topPadding and
                        // bottomPadding, using the view model's aspect ratio. The bottomContent is
                        // drawn under the finder, and its measured height is written back into
                        // finderGuidanceHeight, which changes bottomPadding on the next
                        // composition.
                        val finderConfiguration = finderConfiguration(
                            viewFinder,
                            bottomPadding = bottomPadding,
                            topPadding = topPadding,
                            aspectRatio = aspectRatio,
                            bottomContent = {
                                Box(
                                    Modifier
                                        .padding(top = 16.dp)
                                        .padding(horizontal = 24.dp)
                                        .fillMaxWidth()
                                        .wrapContentSize()
                                        .onGloballyPositioned { layoutCoordinates ->
                                            finderGuidanceHeight.value =
                                                with(density) { layoutCoordinates.size.height.toDp() }
                                        },
                                    contentAlignment = Alignment.TopCenter,
                                ) {
                                    // The finder guidance is always composed here, with its
                                    // configured visibility flag passed on to UserGuidance.
                                    val title = screenConfiguration.finderViewUserGuidance.title
                                    UserGuidance(
                                        Modifier.wrapContentSize(),
                                        screenConfiguration.finderViewUserGuidance.visible,
                                        screenConfiguration.finderViewUserGuidance.background,
                                        title,
                                    )
                                }
                            },
                        )
                        // The camera is attached to the view model only outside inspection mode,
                        // so previews render the layout without touching a camera.
                        GalleroComposeCamera(
                            modifier = cameraModifier,
                            viewModel = viewModel,
                            backgroundColor = backgroundColor,
                            finderConfiguration = finderConfiguration,
                            view = arView,
                            cameraViewListener = { camera ->
                                if (!isInspectionMode) {
                                    viewModel.attachCamera(camera)
                                }
                            },
                        )

                        // This box starts below the scaffold's top padding. The first flag of
                        // insetsPadding is set only when the top bar is HIDDEN, and the other
                        // three are always false.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .padding(top = paddingValues.calculateTopPadding())
                                .insetsPadding(
                                    screenConfiguration.topBar.mode == TopBarMode.HIDDEN,
                                    false,
                                    false,
                                    false
                                )
                        ) {
                            // The top guidance is at least 40dp high. Its measured height is
                            // stored in topGuidanceHeight, which pushes the finder's top padding
                            // down by the same amount.
                            UserGuidance(
                                Modifier
                                    .fillMaxWidth()
                                    .defaultMinSize(minHeight = 40.dp)
                                    .align(Alignment.TopCenter)
                                    .onGloballyPositioned { layoutCoordinates ->
                                        topGuidanceHeight.value =
                                            with(density) { layoutCoordinates.size.height.toDp() }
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

                // The success overlay replaces the confirmation dialog. It appears only when that
                // dialog is disabled and the scan state is Presentation or Success.
                if (!screenConfiguration.confirmationAlertDialogEnabled &&
                    (scanState.value is TorlaRixViewModel2.ScanState.Presentation ||
                        scanState.value is TorlaRixViewModel2.ScanState.Success)
                ) {
                    SuccessOverlay(screenConfiguration.successOverlay)
                }
                // IntroScreen receives the guidanceVisible State itself. Its dismiss callback
                // calls hideGuidance, and the resulting state change recomposes it away.
                IntroScreen(introVisible, screenConfiguration.introScreen) {
                    viewModel.hideGuidance()
                }
            } else {
                // Without camera permission the entire scanner is replaced. Closing the permission
                // content emits CloseRequested.
                CameraPermissionContent(modifier, screenConfiguration.cameraPermission, 0.dp) {
                    onEvent(CloseRequested)
                }
            }
        }
    }
}

/**
 * Collects flash, flash-button, camera-module and zoom state from the view model as Compose state
 * and hands them to CameraActionBar. Every tapped CameraAction is forwarded to viewModel.onAction.
 * The fixed actionBarHeight here matches the height added into the finder's bottomPadding.
 */
@Composable
private fun VinActionBar(
    modifier: Modifier = Modifier,
    configuration: TorlaRixScreenConfiguration,
    viewModel: TorlaRixViewModel,
) {
    Row(modifier) {
        Box(Modifier.height(Dimens.actionBarHeight)) {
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
            ) { action: CameraAction ->
                viewModel.onAction(action)
            }
        }
    }
}

/**
 * Returns 96dp when the box is wider than high and 16dp otherwise, plus the bottom padding
 * reported by insetsPaddingValues with only its second flag set. For example, a 400x800dp box with
 * a 24dp bottom inset gives 16dp + 24dp = 40dp.
 */
@Composable
private fun BoxWithConstraintsScope.calculateActionBarBottomPadding(): Dp {
    // More space below the action bar when the view is wider than high
    val padding = (if (maxWidth > maxHeight) 96 else 16).dp
    val density = LocalDensity.current
    return with(density) { padding.toPx().toDp() } + insetsPaddingValues(false, true, false, false).calculateBottomPadding()
}

/**
 * Collects all string values of the localization, keyed by their field names.
 */
fun TorlaRixScreenTextLocalization.localizationToMap(): Map<String, String> {
    // A LinkedHashMap keeps entries in the order reflection returned the fields.
    val map = LinkedHashMap<String, String>()
    // Only fields declared directly on TorlaRixScreenTextLocalization are read, not inherited
    // ones. Fields of any type other than String are skipped.
    val declaredFields = TorlaRixScreenTextLocalization::class.java.declaredFields
    for (field in declaredFields) {
        // Accessibility is switched on so private backing fields can be read. It is switched off
        // again after each field.
        field.isAccessible = true
        if (field.type == String::class.java) {
            // The key is the field's own name. A null value in a String field makes the cast
            // throw, ending the whole map build.
            map[field.name] = field.get(this) as String
        }
        field.isAccessible = false
    }
    // The map is handed to Localization in the theme, which makes every String field available by
    // its field name.
    return map
}
