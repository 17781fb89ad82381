/*
 * Renders the end-of-scan overlay from a ScanCompletionOverlay configuration alone. Every colour
 * is resolved through colorOrPalette and the message text through resolveText. The function keeps
 * no state of its own, so it redraws from its two arguments.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import animation.AnimatedCheckMark
import animation.AnimatedWarningMark
import app.ui.compose.resolveText
import io.gallero.sdk.ui_v2.common.ScanCompletionOverlay

/**
 * Covers the screen with the overlay's background and centres its mark (a warning mark when
 * [warning], else a check mark) in its icon colour, with its message below when visible.
 */
@Composable
fun CompletionOverlay(completionOverlay: ScanCompletionOverlay, warning: Boolean) {
    // fillMaxSize with the background lets the overlay cover whatever it is placed over. The
    // Center alignment puts the column in the middle both vertically and horizontally.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(completionOverlay.overlayBackgroundColor.colorOrPalette()),
        contentAlignment = Alignment.Center
    ) {
        // The column stacks the message under the mark and centres each of them on the same
        // vertical axis.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon colour is resolved once and given as both ring and fill colour, so the mark
            // is drawn in a single colour.
            val iconColor = completionOverlay.iconColor.colorOrPalette()
            if (warning) {
                // The warning mark uses the same 68 dp size as the check mark, so switching the
                // warning flag does not move the message.
                AnimatedWarningMark(Modifier.size(68.dp), 4.dp, 4.dp, ringColor = iconColor, fillColor = iconColor)
            } else {
                AnimatedCheckMark(Modifier.size(68.dp), ringStrokeWidth = 4.dp, strokeWidth = 4.dp, ringColor = iconColor, fillColor = iconColor)
            }
            // When the message is hidden, neither the spacer nor the text is emitted, so the mark
            // sits alone in the centre.
            if (completionOverlay.message.visible) {
                // The 16 dp gap exists only together with the message.
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = completionOverlay.message.text.resolveText(),
                    color = completionOverlay.message.color.colorOrPalette(),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
