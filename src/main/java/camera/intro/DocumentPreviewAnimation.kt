/*
 * Animates a scanned document frame from its detected polygon into a centered rectangle, and then
 * into a preview rectangle, while a colored backdrop fades in and out. Init starts collecting the
 * frame flow, measures the source rect from the view hierarchy, converts the inset and reads the
 * preview rect from metadata. Each non-null frame sets previewBitmap and launches
 * fitBitmapInPreview, which computes a fitted rectangle and starts a two-stage chain of animators.
 * Point animators write into sourcePoints, which PreviewOverlay reads to warp the bitmap with
 * drawBitmapMesh. backgroundAlpha and the paint alpha are driven by the same animator sets, and
 * onPreviewEnded runs when the second stage ends.
 */
package camera.intro

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Paint
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.withSave
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import app.scan.document.PreviewBitmap as ScanFrame
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentAnimationMetadata as localDocumentAnimationMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Shows a preview of cropped document.
 *
 * @property backgroundColor color of document rectangle while background fading animation
 * @property preview flow of [ScanFrame]s
 * @property onPreviewEnded action executes when preview ends
 */
internal class DocumentPreviewAnimation(
    private val backgroundColor: Color,
    val preview: Flow<ScanFrame?>,
    val coroutineScope: CoroutineScope,
    val onPreviewEnded: () -> Unit,
) : PolygonOverlay, PreviewAnimation {

    /**
     * Padding in pixels taken off each side of sourceRect when the bitmap is fitted; it stays 0
     * until Init converts 24dp.
     */
    private var inset = 0f

    /**
     * Shared with drawBitmapMesh; the first stage sets its alpha to 255, and the second stage
     * fades it through the image alpha animator.
     */
    val paint: Paint = androidx.compose.ui.graphics.Paint().apply {
        isAntiAlias = true
    }.asFrameworkPaint()

    /**
     * Quad drawn on screen, as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left; point animators overwrite its entries on every animation frame.
     */
    private var sourcePoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

    /**
     * Last polygon passed to onPointsChanged; the first stage copies it, adds noise, and uses the
     * result as start values.
     */
    private var targetPoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

    /**
     * Start values for the point animators; createAnimatorSet builds one animator per index, from
     * this value to rectCorners at the same index.
     */
    private var animatedPoints = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

    /**
     * End values for the point animators, in the same corner order as sourcePoints;
     * setRectCornersFrom rewrites it before each stage.
     */
    private var rectCorners = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

    /**
     * Compose state, so setting a bitmap recomposes the overlay and shows the Canvas; null hides
     * it.
     */
    private var previewBitmap by mutableStateOf<Bitmap?>(null)

    /**
     * Multiplier in 0..1 on the backdrop color's own alpha; a color alpha of 0.8 at 0.5 gives 0.4.
     */
    private var backgroundAlpha by mutableStateOf(0f)

    /**
     * Its size sets both the backdrop box and the frame used for fitting; its top shifts
     * previewRect.
     */
    private var sourceRect = Rect(0f, 0f, 1f, 1f)

    private var targetRect = Rect(0f, 0f, 1f, 1f)

    /**
     * End rect of the second stage, relative to the top of sourceRect; it stays the unit rect if
     * the metadata has no entry.
     */
    private var previewRect = Rect(0f, 0f, 1f, 1f)

    /**
     * Offset added to every x and y of the target polygon before the first stage.
     */
    private var noiseSeed = Offset.Zero

    /**
     * Copied so that later changes to the caller's array do not alter the stored polygon.
     */
    override fun onPointsChanged(points: FloatArray) {
        targetPoints = points.copyOf()
    }

    /**
     * Computes source points reordered for bitmap mesh drawing.
     *
     * @return the new array representing the reordered source points
     */
    private val reorderedSourcePoints: FloatArray
        get() =
            floatArrayOf(
                sourcePoints[0],
                sourcePoints[1],
                sourcePoints[2],
                sourcePoints[3],
                sourcePoints[6],
                sourcePoints[7],
                sourcePoints[4],
                sourcePoints[5],
            )

    /**
     * A backdrop box sized to sourceRect sits under the warped bitmap, and both are centered
     * horizontally.
     */
    @Composable
    override fun PreviewOverlay() {
        val density = LocalDensity.current

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier =
                    Modifier
                        .size(
                            width = with(density) {
                                sourceRect.width.toDp()
                            },
                            height = with(density) {
                                sourceRect.height.toDp()
                            },
                        )
                        .background(
                            backgroundColor.copy(
                                alpha = backgroundColor.alpha * backgroundAlpha,
                            ),
                        ),
            ) {}

            previewBitmap?.let { bitmap ->
                Canvas(
                    modifier =
                        Modifier
                            .fillMaxWidth(),
                ) {
                    // With a 1×1 mesh, drawBitmapMesh takes four vertices row by row: top-left,
                    // top-right, bottom-left, bottom-right. The getter therefore swaps the last
                    // two pairs of the clockwise order.
                    val points = reorderedSourcePoints
                    drawContext.canvas.withSave {
                        // Maps the bitmap's corners onto the four points and warps the image into
                        // the quad; vertex offset 0 and no per-vertex colors.
                        drawContext.canvas.nativeCanvas.drawBitmapMesh(bitmap, 1, 1, points, 0, null, 0, paint)
                    }
                }
            }
        }
    }

    /**
     * Initializes the preview animation.
     */
    @Composable
    override fun Init() {
        val view = LocalView.current
        val density = LocalDensity.current

        // The constant key starts the collection once; it lasts while this composable is in
        // composition. Null frames are skipped.
        LaunchedEffect("Frame Processing") {
            preview.onEach { frame ->
                frame?.let { setBitmap(it) }
            }.launchIn(this)
        }

        // The view's parent and grandparent are cast to View, and the cast throws if either is not
        // one; the third result of measureViewPair becomes the noise seed.
        val parentView = view.parent as View
        val (source, target, seed) = measureViewPair(view.parent.parent as View, parentView)
        sourceRect = source
        targetRect = target
        noiseSeed = seed

        // For example, at density 2 this gives an inset of 48px.
        inset = with(density) { 24.dp.toPx() }

        updateTargetRect()
    }

    private fun onBackgroundAlphaUpdate(valueAnimator: ValueAnimator) {
        backgroundAlpha = valueAnimator.animatedValue as Float
    }

    private fun onImageAlphaUpdate(valueAnimator: ValueAnimator) {
        // Maps 0..1 to 0..255; for example, 0.5 gives 127.
        paint.alpha = ((valueAnimator.animatedValue as Float) * 255f).toInt()
    }

    private fun createBackgroundAnimator(vararg values: Float): ValueAnimator {
        return ValueAnimator.ofFloat(*values).apply {
            addUpdateListener(::onBackgroundAlphaUpdate)
        }
    }

    private fun createImageAlphaAnimator(vararg values: Float): ValueAnimator {
        return ValueAnimator.ofFloat(*values).apply {
            addUpdateListener(::onImageAlphaUpdate)
        }
    }

    /**
     * The end value is read from rectCorners when the animator is created, so rectCorners must be
     * set before createAnimatorSet runs.
     */
    private fun createPointAnimator(index: Int, start: Float): ValueAnimator {
        return ValueAnimator.ofFloat(start, rectCorners[index]).apply {
            addUpdateListener { animation ->
                sourcePoints[index] = animation.animatedValue as Float
            }
        }
    }

    private fun createAnimatorSet(duration: Long, vararg animators: ValueAnimator): AnimatorSet {
        // Eight point animators plus the extra ones run together, sharing one duration and an
        // ease-in-out interpolator.
        val pointAnimators = animatedPoints.mapIndexed(::createPointAnimator)
        return AnimatorSet().apply {
            playTogether(pointAnimators + animators)
            interpolator = AccelerateDecelerateInterpolator()
            this.duration = duration
        }
    }

    private fun setBitmap(frame: ScanFrame?) {
        val bitmap = frame?.bitmap
        previewBitmap = bitmap
        bitmap?.let {
            // Fitting is a suspend call, so it runs in the supplied scope while the bitmap is
            // already shown.
            coroutineScope.launch {
                fitBitmapInPreview(it)
            }
        }
    }

    private fun setRectCornersFrom(rect: Rect) {
        rectCorners[0] = rect.left
        rectCorners[1] = rect.top
        rectCorners[2] = rect.right
        rectCorners[3] = rect.top
        rectCorners[4] = rect.right
        rectCorners[5] = rect.bottom
        rectCorners[6] = rect.left
        rectCorners[7] = rect.bottom
    }

    private suspend fun fitBitmapInPreview(bitmap: Bitmap) {
        val frameWidth = sourceRect.width
        val frameHeight = sourceRect.height
        // Fits inside the frame less the inset on each side. Frame 1000×800 with inset 48 gives
        // 904×704; a 2000×1000 bitmap (aspect 2 > 1.28) becomes 904×452.
        val (newWidth, newHeight) = computeFittedSize(
            bitmap.width.toFloat(),
            bitmap.height.toFloat(),
            frameWidth - inset * 2,
            frameHeight - inset * 2,
        )
        // Returns without animating when any size is zero, negative (an inset wider than half the
        // frame) or NaN, because every comparison with NaN is false.
        if (!(newWidth > 0f && newHeight > 0f && frameWidth > 0f && frameHeight > 0f)) {
            return
        }

        // Centers the fitted size: (1000−904)/2 = 48 and (800−452)/2 = 174, which gives the rect
        // 48,174,952,626.
        val offsetX = (frameWidth - newWidth) / 2
        val offsetY = (frameHeight - newHeight) / 2

        val rect =
            Rect(
                left = offsetX,
                top = offsetY,
                right = frameWidth - offsetX,
                bottom = frameHeight - offsetY,
            )

        runExitAnimation(rect)
    }

    private suspend fun runExitAnimation(rect: Rect) {
        setRectCornersFrom(rect)

        // The first stage runs from the noisy polygon to the fitted rect, with the image fully
        // opaque and the backdrop going 0→0.5→1.
        animatedPoints = targetPoints.copyOf().withNoise(noiseSeed)
        paint.alpha = 255
        createAnimatorSet(
            enterDuration(),
            createBackgroundAnimator(0f, 0.5f, 1f),
        ).apply {
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    // After a pause, the fitted rect's corners become start values and previewRect
                    // becomes the end. A second pause follows, then the quad moves into
                    // previewRect while the backdrop fades out. Image alpha 1,1,0 keeps full
                    // opacity for the first half.
                    override fun onAnimationEnd(animation: Animator) {
                        coroutineScope.launch {
                            delay(delayDuration())
                            animatedPoints = rectCorners.copyOf()
                            setRectCornersFrom(previewRect)
                            delay(delayDuration())
                            createAnimatorSet(
                                exitDuration(),
                                createBackgroundAnimator(1f, 0.5f, 0f),
                                createImageAlphaAnimator(1f, 1f, 0f),
                            ).apply {
                                addListener(
                                    object : Animator.AnimatorListener {
                                        override fun onAnimationStart(animation: Animator) {}

                                        override fun onAnimationEnd(animation: Animator) {
                                            onPreviewEnded()
                                        }

                                        override fun onAnimationCancel(animation: Animator) {}

                                        override fun onAnimationRepeat(animation: Animator) {}
                                    },
                                )
                                start()
                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                },
            )
            start()
        }
    }

    /**
     * Takes the preview rect from the animation metadata, shifted vertically by the top of [sourceRect].
     */
    @Composable
    private fun updateTargetRect() {
        // A null metadata object, or one without the key, leaves previewRect unchanged; a value
        // that is not a Rect makes the cast throw.
        val metadata = localDocumentAnimationMetadata.current

        metadata?.get("previewRect")?.let {
            val rect = it as Rect
            // Only the vertical edges are shifted; for example, a top of 500 with a sourceRect top
            // of 120 becomes 380.
            previewRect = rect.copy(
                top = rect.top - sourceRect.top,
                bottom = rect.bottom - sourceRect.top,
            )
        }
    }

    /**
     * Shifts the points of the given array by [noiseSeed]: even indices by its x, odd ones by its y.
     *
     * @param noiseSeed the offset to add
     */
    private fun FloatArray.withNoise(noiseSeed: Offset): FloatArray {
        // For example, a seed of (3,−2) turns [10,20] into [13,18].
        return this.mapIndexed { i: Int, it: Float ->
            it + if (i % 2 == 0) {
                noiseSeed.x
            } else {
                noiseSeed.y
            }
        }.toFloatArray()
    }

    /**
     * Computes the size of the bitmap fitted into the frame, keeping its aspect ratio.
     *
     * @param bitmapWidth source bitmap width
     * @param bitmapHeight source bitmap height
     * @param frameWidth width of bitmap frame
     * @param frameHeight height of bitmap frame
     */
    private suspend fun computeFittedSize(
        bitmapWidth: Float,
        bitmapHeight: Float,
        frameWidth: Float,
        frameHeight: Float,
    ): Pair<Float, Float> {
        // A zero height yields infinity or NaN here; the caller's guard then rejects non-positive
        // or NaN results.
        val bitmapAspect = bitmapWidth / bitmapHeight
        val frameAspect = frameWidth / frameHeight

        // A bitmap wider than the frame's aspect is limited by width; otherwise it is limited by
        // height.
        return if (bitmapAspect > frameAspect) {
            frameWidth to frameWidth / bitmapAspect
        } else {
            frameHeight * bitmapAspect to frameHeight
        }
    }
}
