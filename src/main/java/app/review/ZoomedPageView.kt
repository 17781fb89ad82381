/*
 * Shows one page full-screen over a tinted overlay, sliding it in from where the same page sits in
 * the surrounding pages view and sliding it back on close. One boolean transition, driven by
 * appearedState, fades the background and moves the page offset. A LaunchedEffect flips that flag
 * to true after the first composition. The close button sets the flag to false and animates the
 * zoom state back to offset zero and minimum scale. It then runs the callback passed in, which
 * resets the flag and zoom again, waits for the transition to end, and calls the caller's onClose.
 */
package app.review

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.core.animateOffset
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.ui.components.StatusBarSpacer
import app.ui.components.GalleroButton
import app.ui.components.LocalZoomScope
import app.ui.pageviewer.ZoomablePageImage
import app.ui.zoomable.ZoomableState
import app.ui.zoomable.rememberZoomableState
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.document.configuration.ZoomOverlay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ReviewZoomedPageView(
    modifier: Modifier = Modifier,
    config: ZoomOverlay,
    page: Page,

    maxScale: Float = 4f,
    minScale: Float = 1f,
    initialScale: Float = 1f,
    doubleTapScale: Float = 2f,

    appearedState: MutableState<Boolean> = remember { mutableStateOf(false) },
    scope: CoroutineScope = rememberCoroutineScope(),
    onClose: () -> Unit,
) {

    // background
    var color = config.overlayColor.colorOrPalette()
    // When the flag is false, the targets are the hidden values: alpha 0 and the page's position
    // in the list. When it is true, they are the shown values.
    val previewTransition = updateTransition(appearedState.value, label = "previewTransition")
    // Fades linearly over 350 ms from 0 to the configured color's own alpha, for example from 0 to
    // 0.8 for an 80% overlay.
    val backgroundAlpha by previewTransition.animateFloat(
        transitionSpec = { tween(durationMillis = 350, easing = LinearEasing) },
        label = "backgroundAlpha",
        targetValueByState = { appeared -> if (appeared) color.alpha else 0f },
    )

    BoxWithConstraints(
        modifier = modifier
            .background(color.copy(backgroundAlpha))
            .semantics { isTraversalGroup = true }
    ) {
        // These are the overlay's maximum size in pixels, used to turn the page's top-left
        // position into an offset from the overlay centre.
        val bgWidth = constraints.maxWidth.toFloat()
        val bgHeight = constraints.maxHeight.toFloat()
        val pagesView = LocalZoomScope.current

        // animation -> transform
        val (centerLocation, size) = pagesView.pages.entries.firstOrNull() { it.key == page.uuid }?.value?.let { entry ->
            val x = entry.first.x + entry.second.width / 2 - bgWidth / 2
            // For example, a page at x=100 with width 200 in a 1000-wide overlay gives 100+100-500
            // = -400, so its centre lies 400 px left of centre. If no entry matches the page uuid,
            // the offset is zero and the size is null, so the page starts centred.
            val y = entry.first.y + entry.second.height / 2 - bgHeight / 2
            Offset(x, y) to entry.second
        } ?: (Offset.Zero to null)

        // zoom
        val zoomState = rememberZoomableState(maxScale = maxScale)
        // Runs from centerLocation to zero while appearing, and back while disappearing, over the
        // same 350 ms as the fade.
        val targetOffset by previewTransition.animateOffset(
            transitionSpec = { tween(durationMillis = 350, easing = LinearEasing) },
            label = "targetOffset",
            targetValueByState = { appeared -> if (appeared) Offset.Zero else centerLocation },
        )
        // Smooths the transition value further with animateOffsetAsState's default spring.
        val offset by animateOffsetAsState(Offset(targetOffset.x, targetOffset.y), label = "")

        // start animation
        LaunchedEffect(Unit) {
            // Setting the flag only after the first composition makes the transition start from
            // the hidden state, so the fade and slide actually play.
            appearedState.value = true
            zoomState.animateScaleTo(initialScale)
        }

        ZoomablePageImage(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Translation in the graphics layer moves only the drawing, so the layout
                    // still fills the overlay.
                    translationX = offset.x
                    translationY = offset.y
                },
            page = page,
            contentPadding = zoomState,
            minScale = minScale,
            maxScale = doubleTapScale,
            pageInset = size,
        )

        ZoomCancelButtonLayout(
            config, scope, appearedState, zoomState, minScale,
            onClose = {
                scope.launch {
                    appearedState.value = false
                    awaitAll(
                        async {
                            zoomState.animateScaleTo(minScale)
                        },
                        async {
                            zoomState.animateOffsetTo(Offset.Zero)
                        }
                    )
                    // Polls every 10 ms until the fade and slide have finished, so onClose runs
                    // only once the page is back in place.
                    while (previewTransition.isRunning) {
                        delay(10)
                    }
                    onClose()
                }
            }
        )
    }
}

@Composable
fun ZoomCancelButtonLayout(
    config: ZoomOverlay,
    scope: CoroutineScope,
    appearedState: MutableState<Boolean>,
    zoomState: ZoomableState,
    minScale: Float,
    onClose: () -> Unit,
) {
    // Holds the running close job; while it is non-null, closePreview does nothing, so repeated
    // taps start only one close.
    val job = remember { mutableStateOf<Job?>(null) }
    val closePreview: () -> Unit = {
        if (job.value == null) {
            job.value = scope.launch {
                appearedState.value = false
                // await zoom back to the initial state
                listOf(
                    async {
                        zoomState.animateOffsetTo(Offset.Zero)
                    },
                    async {
                        zoomState.animateScaleTo(minScale)
                    },
                ).awaitAll()

                // The zoom offset and scale are both back at their resting values before the
                // callback runs, because the two animations are awaited together.
                onClose()
                job.value = null
            }
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        StatusBarSpacer()

        // Places the close button at the top end of a row at least 56 dp tall, just below the
        // status bar spacer.
        Box(modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(end = 12.dp), contentAlignment = Alignment.TopEnd) {
            GalleroButton(configuration = config.closeButton, onClick = closePreview)
        }
    }
}
