/*
 * Resizes the finder to fit the detected document. The handler in documentScannerFrameHandler
 * unpacks each detected frame and passes it to handleDetectionResult. That method fits the closest
 * required aspect ratio into the room left by the preview margins, the safe-area insets and the
 * finder insets, then posts animateToInsets to the UI thread. animateToInsets animates the four
 * overlay paddings together and redraws the finder as they change. The shared animatorSet acts as
 * a gate: while it runs, new results are dropped. Setting both a fixed finder width and a fixed
 * finder height turns the adaptation off.
 */
package io.gallero.sdk.ui.camera

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import androidx.core.graphics.Insets as InsetsValue
import io.gallero.sdk.camera.FrameResult
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.util.PolygonHelper
import kotlin.math.max

/**
 * A [FinderOverlayView] that adapts the finder bounds to the detected document.
 *
 * [AdaptiveFinderOverlayView] contains [DocumentScannerFrameHandler.ResultHandler] to
 * listen to document detection results and animate the finder insets so that the
 * finder matches the closest of the [FinderOverlayView.requiredAspectRatios].
 *
 * If a fixed finder width and height are set, the finder is not adapted.
 */
open class AdaptiveFinderOverlayView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?
) : FinderOverlayView(context, attr) {
    /**
     * Replaced by a new set on each animation; handleDetectionResult reads its isRunning state.
     */
    private var animatorSet = AnimatorSet()

    init {
        // CHANGING animates child layout changes that are not adds or removes, such as the
        // placeholder that resizeContentViews moves.
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    val documentScannerFrameHandler =
        DocumentScannerFrameHandler.ResultHandler { result ->
            when (result) {
                is FrameResult.FramePayload -> {
                    // The cast throws ClassCastException if a FramePayload carries any other type.
                    val frame = result.value as DocumentScannerFrameHandler.DetectedFrame
                    handleDetectionResult(
                        frame.detectionStatus,
                        frame.frameWidth,
                        frame.frameHeight,
                        frame.frameOrientation,
                        frame.polygon)
                }
                is FrameResult.Payload -> {
                    // Nothing to do for this result
                }
                else -> {
                    // Do nothing
                }
            }
            false
        }

    fun handleDetectionResult(
        detectionStatus: DocumentDetectionStatus,
        frameWidth: Int,
        frameHeight: Int,
        frameOrientation: Int,
        polygon: List<PointF>
    ) {
        // Only adapt the finder when no fixed finder size is set
        if (this.fixedFinderWidthInPx <= 0 || this.fixedFinderHeightInPx <= 0) {
            val aspectRatios = requiredAspectRatios
            // Null or empty ratios, an empty polygon or a running animation each leave the finder
            // untouched.
            if (aspectRatios != null && aspectRatios.isNotEmpty() && !animatorSet.isRunning && polygon.isNotEmpty()) {
                // Detection statuses for which the finder is adapted
                val checkedStatuses = listOf(
                    DocumentDetectionStatus.OK,
                    DocumentDetectionStatus.OK_BUT_BAD_ANGLES,
                    DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO,
                    DocumentDetectionStatus.OK_BUT_TOO_SMALL,
                    DocumentDetectionStatus.OK_BUT_ORIENTATION_MISMATCH,
                    DocumentDetectionStatus.OK_BUT_OFF_CENTER
                )

                // Only statuses where a document was found adapt the finder; any other status
                // keeps the current insets.
                if (detectionStatus in checkedStatuses) {
                    val previewSize = calculatePreviewFrameSize()
                    val width = previewSize.first
                    val height = previewSize.second

                    // The preview margins are zero in FILL_IN, where calculatePreviewFrameSize
                    // returns the measured size. Example in FIT_IN: with a 1080x1920 view, a
                    // 1280x960 frame is turned to 960x1280 and scaled by 1.125 to 1080x1440. That
                    // gives margins of 240 at top and bottom and 0 at left and right.
                    val topAndBottomMargin = (measuredHeight - height) / 2
                    val leftAndRightMargin = (measuredWidth - width) / 2

                    val (hMargins, vMargins) = calculateTotalPaddings(leftAndRightMargin, topAndBottomMargin)
                    // This is the room for the finder inside the preview. With no finder insets
                    // and a bottom safe inset of 300, the numbers above give vMargins = 240 + 300
                    // = 540, so the room is 1440 - 540 = 900 high and 1080 wide.
                    val hMarginsScaled = width - hMargins
                    val vMarginScaled = height - vMargins
                    val finderRatio = hMarginsScaled.toDouble() / vMarginScaled.toDouble()

                    // Each required ratio is compared with this polygon ratio by absolute
                    // difference; the nearest wins, and on a tie the first in the list wins.
                    val polygonAspectRatio = PolygonHelper.approximatePolygonAspectRatio(
                        polygon, frameWidth, frameHeight, frameOrientation
                    )

                    // Find the most similar ratio
                    val candidateRatio = aspectRatios
                        .minByOrNull { Math.abs(polygonAspectRatio.toDouble() - it.width / it.height) }
                        ?.let { it.width / it.height }
                        ?: finderRatio

                    // Calculate a sub-bound based on the constant aspect ratio
                    val (calculatedWidth, calculatedHeight) = calculateTargetSize(
                        candidateRatio,
                        vMarginScaled,
                        hMarginsScaled
                    )

                    // Each inset is the finder inset, plus half the unused room on that axis, plus
                    // the larger of the safe inset and the preview margin, as in
                    // calculateTotalPaddings. Example: ratio 0.7 in 1080x900 gives 630x900, so
                    // left and right are 225, top is 240 and bottom is 300.
                    val topInset = finderInsets.top + (vMarginScaled - calculatedHeight) / 2 +
                            max(safeAreaInsets.top, topAndBottomMargin)
                    val bottomInset = finderInsets.bottom + (vMarginScaled - calculatedHeight) / 2 +
                            max(safeAreaInsets.bottom, topAndBottomMargin)
                    val rightInset = finderInsets.right + (hMarginsScaled - calculatedWidth) / 2 +
                            max(safeAreaInsets.right, leftAndRightMargin)
                    val leftInset = finderInsets.left + (hMarginsScaled - calculatedWidth) / 2 +
                            max(safeAreaInsets.left, leftAndRightMargin)

                    // Run on UI thread
                    post {
                        // Posting runs the animation on the view's UI thread, whichever thread
                        // delivered the frame.
                        animateToInsets(
                            InsetsValue.of(
                                leftInset,
                                topInset,
                                rightInset,
                                bottomInset
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Animate inset changes
     */
    private fun animateToInsets(insetsValue: InsetsValue) {
        // If all four paddings already match, no animation starts.
        if (overlayRightPadding != insetsValue.right
            || overlayLeftPadding != insetsValue.left
            || overlayTopPadding != insetsValue.top
            || overlayBottomPadding != insetsValue.bottom
        ) {
            val rightInsetAnimator = ValueAnimator.ofInt(
                overlayRightPadding,
                insetsValue.right
            ).apply {
                addUpdateListener { valueAnimator ->
                    overlayRightPadding = (valueAnimator.animatedValue as Int)
                }
            }

            val leftInsetAnimator = ValueAnimator.ofInt(
                overlayLeftPadding,
                insetsValue.left
            ).apply {
                addUpdateListener { valueAnimator ->
                    overlayLeftPadding = (valueAnimator.animatedValue as Int)
                }
            }

            val topInsetAnimator = ValueAnimator.ofInt(
                overlayTopPadding,
                insetsValue.top
            ).apply {
                addUpdateListener { valueAnimator ->
                    overlayTopPadding = (valueAnimator.animatedValue as Int)
                }
            }

            val bottomInsetAnimator = ValueAnimator.ofInt(
                overlayBottomPadding,
                insetsValue.bottom
            ).apply {
                // Only the bottom animator redraws; it uses whatever values the other three
                // animators have written at that moment.
                addUpdateListener { valueAnimator ->
                    overlayBottomPadding = (valueAnimator.animatedValue as Int)
                    // Refresh the finder bounds and content views with the new paddings
                    initPaintAndRect()
                    invalidate()
                    resizeContentViews()
                }
            }

            // end() moves any previous set to its final paddings before the new set starts from
            // the current values.
            animatorSet.end()
            animatorSet.cancel()

            animatorSet = AnimatorSet()
            animatorSet.playTogether(
                rightInsetAnimator,
                leftInsetAnimator,
                topInsetAnimator,
                bottomInsetAnimator
            )
            // For these 200 ms, the isRunning check makes handleDetectionResult ignore further
            // detection results.
            animatorSet.duration = 200
            animatorSet.start()
        }
    }
}
