/*
 * Draws a full-screen completion overlay: the background colour fills the whole area and centres a
 * column holding an animated check mark and, if enabled, a message below it. Every colour is read
 * from the ScanCompletionOverlay and passed through colorOrPalette, and the message text goes
 * through resolveText.
 */
package ui.mrz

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import animation.AnimatedCheckMark

import io.gallero.sdk.ui_v2.common.ScanCompletionOverlay

import app.ui.compose.resolveText

@Composable
internal fun showCompletionOverlay(completionOverlay: ScanCompletionOverlay) {
    // fillMaxSize lets the background cover everything behind the overlay, and Center alignment
    // places the column in the middle both ways.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(completionOverlay.overlayBackgroundColor.colorOrPalette()),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Ring and fill both take iconColor, so the mark appears in one colour, drawn at 68dp
            // with 4dp strokes.
            AnimatedCheckMark(
                modifier = Modifier.size(68.dp),
                ringStrokeWidth = 4.dp,
                strokeWidth = 4.dp,
                ringColor = completionOverlay.iconColor.colorOrPalette(),
                fillColor = completionOverlay.iconColor.colorOrPalette(),
            )
            // The spacer sits inside the visibility check, so a hidden message also drops the 16dp
            // gap and the check mark stays centred on its own.
            if (completionOverlay.message.visible) {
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
