package app.camera

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.Insets
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.R
import camera.CameraEngine
import camera.CameraEngineHolder
import camera.CameraModule
import camera.CameraOpenCallback
import camera.CameraPreviewMode
import camera.PictureCallbackBase
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.IGalleroCameraView
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import io.gallero.sdk.ui_v2.common.CameraModule as UiCameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode as UiCameraPreviewMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

// ---------------------------------------------------------------------------
// AndroidView wrappers
// ---------------------------------------------------------------------------

/**
 * Jetpack Compose wrapper around [GalleroCameraXView] that manages the camera
 * view and exposes zoom / flash / focus settings.
 *
 * @param modifier Compose modifier applied to the surrounding box.
 * @param finderOverlayView Optional view used instead of the default [FinderOverlayView].
 * @param cameraModule Which physical camera module to use (front / back).
 * @param preparePicture If `true`, [IGalleroCameraView.startPreview] is called,
 *   if `false`, [IGalleroCameraView.stopPreview] is called.
 * @param previewMode Controls how the preview is displayed within the view bounds.
 * @param qualityVsSpeedPrioritization Controls the snapping quality/speed trade-off.
 * @param finderConfig Configuration of the finder overlay.
 * @param useFlash Whether the camera flash/torch is enabled.
 * @param maxAnalyzerFpsLimit Upper FPS limit for the camera analyzer.
 * @param lockToMinimumFocusDistance Whether to lock the camera to its minimum focus distance.
 * @param orientationLockMode Controls device orientation locking behavior.
 * @param handlePinchToZoom Whether pinch-to-zoom gesture is active.
 * @param customBackgroundColor Background color of the camera layout.
 * @param snapAnimationEnabled Whether the snap animation is enabled.
 * @param flowController Zoom values that are forwarded to the camera.
 * @param handleAutoFocusOnTap Whether tapping on the preview triggers autofocus.
 * @param zoomFactor Zoom applied to the camera when enabled.
 * @param cameraZoomRange Optional physical zoom range.
 * @param onGalleroCameraViewAvailable Callback invoked when the camera view instance is created.
 * @param onCameraOpened Callback invoked once the camera has been opened.
 * @param onZoomValueChanged Callback invoked with the current pinch-to-zoom value.
 * @param onPictureTaken Callback invoked with the image data and capture info of a taken picture.
 */
@Composable
fun GalleroComposeCameraView(
  modifier: Modifier = Modifier,
  finderOverlayView: View? = null,
  cameraModule: UiCameraModule? = null,
  // Pause/Resume the camera
  preparePicture: Boolean? = null,
  previewMode: UiCameraPreviewMode? = null,
  qualityVsSpeedPrioritization: CaptureQualityPrioritization? = null,
  finderConfig: FinderConfigurationSource? = null,
  useFlash: Boolean? = null,
  maxAnalyzerFpsLimit: Int? = null,
  lockToMinimumFocusDistance: Boolean? = null,
  orientationLockMode: OrientationLockMode? = null,
  handlePinchToZoom: Boolean? = null,
  customBackgroundColor: Color = Color.Black,
  snapAnimationEnabled: Boolean? = null,
  flowController: Flow<Float>? = null,
  handleAutoFocusOnTap: Boolean? = null,
  zoomFactor: ZoomCameraValue? = null,
  cameraZoomRange: ZoomRange? = null,
  onGalleroCameraViewAvailable: IGalleroCameraView.() -> Unit = {},
  onCameraOpened: IGalleroCameraView.() -> Unit = {},
  onZoomValueChanged: (Float) -> Unit = {},
  onPictureTaken: (ByteArray, CaptureInfo) -> Unit = { _, _ -> },
) {
  BoxWithConstraints(modifier = modifier.fillMaxSize()) {
    // Stays false in inspection mode because no camera opens there. The whole AndroidView,
    // including the finder overlay and its Compose content, is therefore shown at full alpha there.
    val isCameraOpened = remember { mutableStateOf(false) }
    // Fade the preview in once the camera has been opened
    val previewAlpha = animateFloatAsState(targetValue = if (isCameraOpened.value || LocalInspectionMode.current) 1f else 0f)
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val finderViewId = R.id.finder_overlay_view
    val isInspectionMode = LocalInspectionMode.current
    // Pixel size from the constraints. Only used to size the finder overlay in inspection mode.
    val layoutSize = IntSize(constraints.maxWidth, constraints.maxHeight)
    val cameraLayout = remember { mutableStateOf<FrameLayout?>(null) }
    val finderCoordinates = remember { mutableStateOf(IntRect.Zero) }
    val finderOverlay = remember { mutableStateOf<FinderOverlayView?>(null) }

    // Null on the first composition because the factory has not run yet. Setting cameraLayout
    // inside the factory triggers a recomposition, and the settings are applied from then on. The
    // same values also reach the camera on open through the factory.
    cameraLayout.value?.applyGalleroCameraParams(
      useFlash = useFlash,
      snapAnimationEnabled = snapAnimationEnabled,
      lockToMinimumFocusDistance = lockToMinimumFocusDistance,
      zoomFactor = zoomFactor,
      cameraZoomRange = cameraZoomRange,
      handlePinchToZoom = handlePinchToZoom,
      handleAutoFocusOnTap = handleAutoFocusOnTap,
      maxAnalyzerFpsLimit = maxAnalyzerFpsLimit,
      orientationLockMode = orientationLockMode,
      backgroundColor = customBackgroundColor,
      qualityVsSpeedPrioritization = qualityVsSpeedPrioritization,
      preparePicture = preparePicture,
      flowController = flowController,
      cameraModule = cameraModule,
      previewMode = previewMode,
    )

    finderOverlay.value?.let {
      applyFinderConfiguration(finderConfig, it)
    }
    val latestFinderConfig = rememberUpdatedState(finderConfig)

    AndroidView(
      factory = {
        // There is no camera in the layout preview
        val cameraView: FrameLayout = if (isInspectionMode) {
          FrameLayout(context)
        } else {
          createGalleroCameraXView(
            context = context,
            onZoomValueChanged = onZoomValueChanged,
            isCameraOpened = isCameraOpened,
            useFlash = useFlash,
            zoomFactor = zoomFactor,
            handlePinchToZoom = handlePinchToZoom,
            lockToMinimumFocusDistance = lockToMinimumFocusDistance,
            onCameraOpened = onCameraOpened,
            onPictureTaken = onPictureTaken,
            lifecycleOwner = lifecycleOwner,
            onGalleroCameraViewAvailable = onGalleroCameraViewAvailable
          )
        }
        cameraView.setBackgroundColor(customBackgroundColor.toArgb())
        cameraLayout.value = cameraView
        cameraView
      },
      modifier = Modifier.fillMaxSize().alpha(previewAlpha.value),
      update = { cameraView ->
        // The finder overlay and its Compose content are added only once
        if (cameraView.findViewById<View>(finderViewId) == null && finderOverlayView?.parent !== cameraView) {
          // The update block runs on every recomposition. The checks above, on finderViewId and on
          // the parent of a supplied view, keep the overlay and ComposeView from being added twice.
          // A supplied view still held by the layout of an earlier composition is moved here.
          finderOverlayView?.let { (it.parent as? ViewGroup)?.removeView(it) }
          val finderView = resolveView(finderOverlayView) {
            createFinderOverlayView(
              context = context,
              finderViewId = finderViewId,
              finderCoordinates = finderCoordinates,
              setCameraParameters = isInspectionMode,
              layoutSize = layoutSize,
            )
          }
          // A caller-supplied view that is not a FinderOverlayView yields null here, so it never
          // receives the finder configuration.
          finderOverlay.value = finderView as? FinderOverlayView
          cameraView.addView(finderView)
          cameraView.addView(ComposeView(context).apply {
            setContent {
              // Reading the state inside setContent makes this ComposeView recompose whenever the
              // placeholder reports new bounds.
              FinderOverlayContent(latestFinderConfig.value, finderCoordinates.value)
            }
          })
        }
      },
    )
  }
}

/**
 * Renders the Compose content of the finder overlay: a background layer, the areas above,
 * inside and below the finder, and a foreground layer.
 *
 * @param config The finder overlay configuration providing the content.
 * @param finderCoordinates Bounds of the finder in pixels.
 */
@Composable
private fun FinderOverlayContent(config: FinderConfigurationSource?, finderCoordinates: IntRect) {
  val density = LocalDensity.current

  BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
    // The finder bounds arrive in pixels and are converted to dp for offset and size, e.g. top
    // 400px at density 2 gives 200dp.
    val top = with(density) { finderCoordinates.top.toDp() }
    val bottom = with(density) { finderCoordinates.bottom.toDp() }
    val left = with(density) { finderCoordinates.left.toDp() }
    val right = with(density) { finderCoordinates.right.toDp() }
    val width = with(density) { finderCoordinates.width.toDp() }
    val height = with(density) { finderCoordinates.height.toDp() }
    // Pixels. Used to give the area below the finder the remaining height, e.g. 1600px at density
    // 2 is 800dp, minus a 500dp bottom, gives 300dp.
    val maxHeightPx = constraints.maxHeight

    Box(modifier = Modifier.fillMaxSize()) {
      Canvas(modifier = Modifier.fillMaxSize()) {
        // Without a color no finder rectangle is drawn. Missing corner radius and stroke width
        // fall back to 0.
        val strokeColor = config?.color ?: return@Canvas
        with(density) {
          drawRoundRect(
            color = strokeColor,
            topLeft = Offset(left.toPx(), top.toPx()),
            size = Size(width.toPx(), height.toPx()),
            cornerRadius = CornerRadius((config.cornerRadius ?: 0.dp).toPx()),
            style = Stroke(width = (config.strokeWidth ?: 0.dp).toPx()),
          )
        }
      }
      // Drawn after the Canvas in the same Box, so the background content sits above the stroke.
      // Later siblings stack on top, and foreground content comes last.
      config?.backgroundContent?.invoke(finderCoordinates)
    }

    // Area above the finder
    Box(
      modifier = Modifier
        .offset(0.dp, 0.dp)
        .height(top)
        .fillMaxWidth()
        .semantics { isTraversalGroup = true }
    ) {
      // The traversal group keeps accessibility services reading each area's content together
      // before moving to the next area.
      config?.topContent?.invoke()
    }

    // Area of the finder
    Box(
      modifier = Modifier
        .offset(left, top)
        .size(width, height)
        .semantics { isTraversalGroup = true }
    ) {
      config?.finderContent?.invoke()
    }

    // Area below the finder
    Box(
      modifier = Modifier
        .offset(0.dp, bottom)
        .fillMaxWidth()
        .height(with(density) { maxHeightPx.toDp() } - bottom)
        .semantics { isTraversalGroup = true }
    ) {
      config?.bottomContent?.invoke()
    }

    Box(modifier = Modifier.fillMaxSize()) {
      config?.foregroundContent?.invoke(finderCoordinates)
    }
  }
}

/**
 * Applies stroke color, overlay color, stroke width, corner radius, aspect ratio, finder insets,
 * target max width/height and safe area insets from a [FinderConfigurationSource] to a [FinderOverlayView].
 *
 * @param config The finder overlay configuration to apply.
 * @param finderOverlayView The view the configuration is applied to.
 */
@Composable
private fun applyFinderConfiguration(config: FinderConfigurationSource?, finderOverlayView: FinderOverlayView) {
  val density = LocalDensity.current
  val layoutDirection = LocalLayoutDirection.current

  // Keyed on config only, so a change of density or layout direction alone does not reapply the
  // pixel values.
  LaunchedEffect(config) {
    if (config != null) {
      // Set the stroke color
      config.color?.let {
        finderOverlayView.setStrokeColor(it.toArgb())
      }

      // Set the overlay color
      config.boxColor?.let {
        finderOverlayView.setOverlayColor(it.toArgb())
      }

      // Set the stroke width
      config.strokeWidth?.let {
        // Pixel values are truncated, e.g. 1.5dp at density 2.75 gives 4.125px, which becomes 4.
        finderOverlayView.setStrokeWidth(with(density) { it.toPx() }.toInt())
      }

      // Set the corner radius
      config.cornerRadius?.let {
        finderOverlayView.setCornerRadius(with(density) { it.toPx() }.toInt())
      }

      config.requiredAspectRatio?.let {
        val aspectRatio = AspectRatio(it.width, it.height)
        // Replaces any previous ratios with this single one.
        finderOverlayView.setRequiredAspectRatios(listOf(aspectRatio))
      }

      // Finder insets
      config.paddings?.let {
        // Insets.of takes left, top, right, bottom. The layout direction resolves start and end
        // padding to left and right.
        val finderInsets = Insets.of(
          with(density) { it.calculateLeftPadding(layoutDirection).toPx() }.toInt(),
          with(density) { it.calculateTopPadding().toPx() }.toInt(),
          with(density) { it.calculateRightPadding(layoutDirection).toPx() }.toInt(),
          with(density) { it.calculateBottomPadding().toPx() }.toInt()
        )
        finderOverlayView.setFinderInsets(finderInsets)
      }

      config.finderWidth?.let {
        val widthToPx = with(density) { it.toPx() }.toInt()
        finderOverlayView.setTargetMaxWidth(widthToPx)
      }

      config.finderHeight?.let {
        val heightToPx = with(density) { it.toPx() }.toInt()
        finderOverlayView.setTargetMaxHeight(heightToPx)
      }

      // Safe area insets of the finder overlay view
      config.windowInsets?.let {
        val safeAreaInsets = Insets.of(
          with(density) { it.calculateLeftPadding(layoutDirection).toPx() }.toInt(),
          with(density) { it.calculateTopPadding().toPx() }.toInt(),
          with(density) { it.calculateRightPadding(layoutDirection).toPx() }.toInt(),
          with(density) { it.calculateBottomPadding().toPx() }.toInt()
        )
        finderOverlayView.setSafeAreaInsets(safeAreaInsets)
      }

      // Forces a redraw so the new values become visible without waiting for another layout pass.
      finderOverlayView.invalidate()
    }
  }
}

/**
 * Applies the camera settings to the [IGalleroCameraView] behind this [FrameLayout]
 * and [backgroundColor] to the [FrameLayout] when Compose re-renders.
 *
 * @param useFlash If provided, enables or disables the flash.
 * @param snapAnimationEnabled If provided, enables or disables the snap animation.
 * @param lockToMinimumFocusDistance Locks the camera to its minimum focus distance.
 * @param zoomFactor If enabled, sets the zoom of the camera.
 * @param cameraZoomRange If set, sets the zoom range of the camera.
 * @param handlePinchToZoom If set, enables or disables pinch-to-zoom.
 * @param handleAutoFocusOnTap If set, enables or disables auto focusing on a tapped area.
 * @param maxAnalyzerFpsLimit Upper bound for the analyzer's frame rate.
 * @param orientationLockMode Controls device orientation locking behavior.
 * @param backgroundColor Background color of the [FrameLayout]; black if not set.
 * @param qualityVsSpeedPrioritization Controls the snapping quality/speed trade-off.
 * @param preparePicture If `true`, resumes the camera preview; if `false`, pauses it.
 * @param flowController Zoom values forwarded to the camera.
 * @param cameraModule Which physical camera module to use.
 * @param previewMode Controls how the preview is displayed within the view bounds.
 */
@Composable
private fun FrameLayout.applyGalleroCameraParams(
  useFlash: Boolean?,
  snapAnimationEnabled: Boolean?,
  lockToMinimumFocusDistance: Boolean?,
  zoomFactor: ZoomCameraValue?,
  cameraZoomRange: ZoomRange?,
  handlePinchToZoom: Boolean?,
  handleAutoFocusOnTap: Boolean?,
  maxAnalyzerFpsLimit: Int? = null,
  orientationLockMode: OrientationLockMode?,
  backgroundColor: Color?,
  qualityVsSpeedPrioritization: CaptureQualityPrioritization?,
  preparePicture: Boolean? = null,
  flowController: Flow<Float>? = null,
  cameraModule: UiCameraModule? = null,
  previewMode: UiCameraPreviewMode? = null,
) {
  // In inspection mode the layout is a plain FrameLayout, so the cast fails and only the
  // background color below is applied.
  val cameraView = this as? IGalleroCameraView
  if (cameraView != null) {
    // Preview toggle
    if (preparePicture != null) {
      // Each effect sits inside an if, so when a parameter turns null its effect leaves
      // composition. Nothing reverts the camera, so the last applied value stays in force.
      LaunchedEffect(preparePicture) {
        if (preparePicture) cameraView.startPreview() else cameraView.stopPreview()
      }
    }

    // Forward zoom values from the flow to the camera
    if (flowController != null) {
      LaunchedEffect(flowController) {
        // Collection runs in the effect's scope. It is cancelled when another flow instance is
        // passed or when flowController becomes null.
        flowController.onEach { cameraView.setPhysicalZoom(it) }.launchIn(this)
      }
    }

    if (cameraModule != null) {
      LaunchedEffect(cameraModule) {
        cameraView.setCameraModule(cameraModule.toAPICameraModule())
      }
    }

    if (maxAnalyzerFpsLimit != null) {
      val fps = maxAnalyzerFpsLimit
      LaunchedEffect(fps) {
        // The analyzer FPS limit only exists on GalleroCameraXView. Other IGalleroCameraView
        // implementations ignore maxAnalyzerFpsLimit.
        if (cameraView is GalleroCameraXView) {
          cameraView.setAnalyzerFpsLimit(fps.toFloat())
        }
      }
    }

    if (previewMode != null) {
      LaunchedEffect(previewMode) {
        cameraView.setPreviewMode(previewMode.toGalleroPreviewMode())
      }
    }

    if (useFlash != null) {
      LaunchedEffect(useFlash) {
        cameraView.useFlash(useFlash)
      }
    }

    if (snapAnimationEnabled != null) {
      LaunchedEffect(snapAnimationEnabled) {
        cameraView.isSnapAnimationEnabled(snapAnimationEnabled)
      }
    }

    if (zoomFactor != null) {
      LaunchedEffect(zoomFactor) {
        // A disabled zoomFactor leaves the current zoom untouched rather than resetting it.
        if (zoomFactor.applyValue) {
          cameraView.setPhysicalZoom(zoomFactor.zoomFactor)
        }
      }
    }

    if (cameraZoomRange != null) {
      LaunchedEffect(cameraZoomRange) {
        cameraView.setPhysicalZoomRange(cameraZoomRange)
      }
    }

    if (handlePinchToZoom != null) {
      LaunchedEffect(handlePinchToZoom) {
        cameraView.usePinchToZoom(handlePinchToZoom)
      }
    }

    if (qualityVsSpeedPrioritization != null) {
      LaunchedEffect(qualityVsSpeedPrioritization) {
        // SPEED and BALANCED are treated identically: neither forces maximum snapping quality or
        // size.
        when (qualityVsSpeedPrioritization) {
          CaptureQualityPrioritization.SPEED,
          CaptureQualityPrioritization.BALANCED -> {
            cameraView.setForceMaxSnappingQuality(false)
            cameraView.setForceMaxSnappingSize(false)
          }

          CaptureQualityPrioritization.QUALITY -> {
            cameraView.setForceMaxSnappingQuality(true)
            cameraView.setForceMaxSnappingSize(true)
          }

          else -> {}
        }
      }
    }

    // Orientation locking
    if (orientationLockMode != null) {
      LaunchedEffect(orientationLockMode) {
        when (orientationLockMode) {
          OrientationLockMode.LANDSCAPE -> cameraView.lockToLandscape(true)
          OrientationLockMode.PORTRAIT -> cameraView.lockToPortrait(true)
          OrientationLockMode.NONE -> cameraView.unlockOrientation()
          else -> {}
        }
      }
    }

    // Minimum focus distance lock
    if (lockToMinimumFocusDistance != null) {
      LaunchedEffect(lockToMinimumFocusDistance) {
        cameraView.lockMinFocusDistance(lockToMinimumFocusDistance)
      }
    }

    if (handleAutoFocusOnTap != null) {
      LaunchedEffect(handleAutoFocusOnTap) {
        cameraView.setAutoFocusOnTouch(handleAutoFocusOnTap)
      }
    }
  }

  // Apply the background color
  LaunchedEffect(backgroundColor) {
    // A null color falls back to black.
    this@applyGalleroCameraParams.setBackgroundColor((backgroundColor ?: Color.Black).toArgb())
  }
}

/**
 * Creates a [GalleroCameraXView] (a [GalleroMockCameraView] on the mock camera engine) configured
 * with the given callbacks and initial settings.
 */
private fun createGalleroCameraXView(
  context: Context,
  onZoomValueChanged: (Float) -> Unit,
  isCameraOpened: MutableState<Boolean>,
  useFlash: Boolean?,
  zoomFactor: ZoomCameraValue?,
  handlePinchToZoom: Boolean?,
  lockToMinimumFocusDistance: Boolean?,
  onCameraOpened: IGalleroCameraView.() -> Unit,
  onPictureTaken: (ByteArray, CaptureInfo) -> Unit,
  lifecycleOwner: LifecycleOwner,
  onGalleroCameraViewAvailable: IGalleroCameraView.() -> Unit,
): FrameLayout = (if (CameraEngineHolder.currentEngine is CameraEngine.MockCameraEngine) GalleroMockCameraView(context) else GalleroCameraXView(context, null)).apply {
  layoutParams = ViewGroup.LayoutParams(
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT
  )

  // Forwards the new zoom value each time the user changes the zoom level by pinching.
  setPinchToZoomListener(object : GalleroCameraXView.PinchToZoomCallback {
    override fun onPinchedToValue(zoom: Float) {
      onZoomValueChanged.invoke(zoom)
    }
  })

  val openCallback = CameraOpenCallback {
    // Drives the fade-in of the preview. Without this the AndroidView stays at alpha 0.
    isCameraOpened.value = true
    // Continuous focus is started before the initial settings, so a lockMinFocusDistance among
    // them is applied after it.
    continuousFocus()

    // Apply the settings that were provided before the camera opened.
    applyInitialCameraSettings(useFlash, zoomFactor, handlePinchToZoom, lockToMinimumFocusDistance)

    onCameraOpened.invoke(this)
  }
  setCameraOpenCallback(openCallback)

  // Forwards both the raw image bytes and the capture metadata.
  addPictureCallback(object : PictureCallbackBase() {
    override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
      onPictureTaken.invoke(image, captureInfo)
    }
  })

  // The camera is bound to the composition's lifecycle owner, so it follows that owner's start and
  // stop.
  setLifecycleOwner(lifecycleOwner)
  // The mock camera reports no opening: it is open once it is made, as CameraViewFactory has it.
  if (this is GalleroMockCameraView) openCallback.onCameraOpened()

  // Invoked last, after all listeners are registered. The callback sees the fully configured view
  // and can add its own callbacks.
  onGalleroCameraViewAvailable.invoke(this)
}

/**
 * Creates a [FinderOverlayView] whose finder placeholder reports its bounds to [finderCoordinates].
 *
 * @return The configured [FinderOverlayView] instance
 */
private fun createFinderOverlayView(
  context: Context,
  finderViewId: Int,
  finderCoordinates: MutableState<IntRect>,
  setCameraParameters: Boolean,
  layoutSize: IntSize,
): FinderOverlayView = FinderOverlayView(context, null).apply {
  layoutParams = ViewGroup.LayoutParams(
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT
  )
  // This id is what the update block looks for to decide whether the overlay is already attached.
  id = finderViewId

  // Placeholder whose position marks the finder area.
  val placeholder = FrameLayout(context)

  // Report the placeholder's bounds whenever it is laid out.
  placeholder.addOnLayoutChangeListener(
    object : View.OnLayoutChangeListener {
      override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
      ) {
        // Bounds are in the coordinate space of the placeholder's parent, in pixels.
        finderCoordinates.value = IntRect(left, top, right, bottom)
      }
    }
  )
  setFinderPlaceholder(placeholder)

  // Without an opened camera the overlay gets its parameters from the layout size.
  if (setCameraParameters) {
    // With no camera to report a frame size, the overlay is sized from the layout constraints,
    // e.g. 1080 x 2400 px, with FILL_IN.
    setCameraParameters(layoutSize.width, layoutSize.height, CameraPreviewMode.FILL_IN)
  }
}

/**
 * Returns [view] or, if it is `null`, the view made by [create].
 */
private fun resolveView(view: View?, create: () -> View): View = view ?: create()

/**
 * Applies the settings known before the camera was opened.
 */
private fun IGalleroCameraView.applyInitialCameraSettings(
  useFlash: Boolean?,
  zoomFactor: ZoomCameraValue?,
  handlePinchToZoom: Boolean?,
  lockToMinimumFocusDistance: Boolean?,
) {
  if (useFlash != null) {
    useFlash(useFlash)
  }
  if (zoomFactor != null) {
    setPhysicalZoom(zoomFactor.zoomFactor)
  }
  if (handlePinchToZoom != null) {
    usePinchToZoom(handlePinchToZoom)
  }
  if (lockToMinimumFocusDistance != null) {
    lockMinFocusDistance(lockToMinimumFocusDistance)
  }
}

/**
 * Maps the UI camera module to the camera API's module; the widest back camera maps to the back camera.
 */
fun UiCameraModule.toAPICameraModule(): CameraModule = when (this) {
  UiCameraModule.FRONT -> CameraModule.FRONT
  UiCameraModule.BACK -> CameraModule.BACK
  // BACK_WIDEST has no separate API module and opens the regular back camera.
  UiCameraModule.BACK_WIDEST -> CameraModule.BACK
}

/**
 * Maps the UI preview mode to the camera API's preview mode.
 */
fun UiCameraPreviewMode.toGalleroPreviewMode(): CameraPreviewMode = when (this) {
  UiCameraPreviewMode.FILL_IN -> CameraPreviewMode.FILL_IN
  UiCameraPreviewMode.FIT_IN -> CameraPreviewMode.FIT_IN
}
