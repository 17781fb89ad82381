/*
 * Draws a modal dialog over the whole screen: a full-size overlay box that dismisses on tap,
 * holding a rounded content box that absorbs its own taps.
 */
package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import dimensions.UiDimensions

/**
 * While [isShowing], the screen is covered by the overlay colour and the dialog's [content] sits
 * on its [background] at [alignment]; a tap on the overlay asks for dismissal.
 */
@Composable
fun GalleroAlertDialogHost(
    modifier: Modifier = Modifier,
    isShowing: Boolean,
    overlayColor: Color = Color.Black.copy(alpha = 0.64f),
    background: Color = Color.White,
    alignment: Alignment = Alignment.Center,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    // When hidden, nothing is composed, so the remembered interaction sources are dropped and made
    // again on the next show.
    if (!isShowing) return
    // The caller's modifier is applied to the inner dialog box, not to the overlay.
    Box(
        Modifier
            .fillMaxSize()
            .background(overlayColor)
            .clickable(remember { MutableInteractionSource() }, null, onClick = onDismissRequest),
        contentAlignment = alignment,
    ) {
        // One shape serves both clip and background, so the content and its background share the
        // same rounded corners.
        val shape = RoundedCornerShape(UiDimensions.cornerRadius)
        // The empty click handler consumes taps on the dialog, so they never reach the overlay and
        // dismiss it; the null indication shows no ripple.
        Box(
            modifier
                .clip(shape)
                .background(background, shape)
                .clickable(remember { MutableInteractionSource() }, null) {}
        ) {
            content()
        }
    }
}
