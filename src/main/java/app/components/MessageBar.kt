/*
 * Draws the dialog of a GalleroDialogHandler. When the handler is null, it draws nothing.
 * Otherwise it draws a full-size box in the modal overlay colour, with the sheet placed by the
 * handler's dialogAlignment. The sheet stacks the title, the subtitle, a divider and up to three
 * full-width buttons, each coloured from the handler's config. Clicks go straight to the handler's
 * callbacks, and nothing here closes the dialog.
 */
package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalTheme
import app.theme.withShadow
import app.ui.components.GalleroButton
import app.ui.components.GalleroDialogHandler
import app.ui.compose.resolveStyledText

/**
 * Shows the view model's alert dialog, when there is one, over the screen's modal overlay: its
 * title, subtitle and visible buttons (OK, action, cancel), each calling the handler's callback.
 */
@Composable
fun MessageBar(modifier: Modifier = Modifier, dialog: GalleroDialogHandler?) {
    // Returning before the Box means a null handler leaves no overlay over the screen.
    dialog ?: return
    val config = dialog.config
    // The box fills its parent, so the overlay colour covers everything behind the sheet.
    Box(
        Modifier
            .fillMaxSize()
            .background(config.modalOverlayColor.colorOrPalette()),
        contentAlignment = dialog.dialogAlignment,
    ) {
        // The caller's modifier is applied to the sheet, not to the overlay.
        Column(
            modifier
                .fillMaxWidth()
                .background(config.sheetColor.colorOrPalette(), RoundedCornerShape(8.dp))
                .padding(16.dp)
        ) {
            // Title and subtitle take their shadow from their own config through withShadow, on
            // top of the theme's h3 and body1 styles.
            Text(
                text = config.title.resolveStyledText(),
                color = config.title.color.colorOrPalette(),
                style = LocalTheme.current.typography.h3.withShadow(config.title),
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = config.subtitle.resolveStyledText(),
                color = config.subtitle.color.colorOrPalette(),
                style = LocalTheme.current.typography.body1.withShadow(config.subtitle),
            )
            // A 1dp-high spacer with a background draws the divider, and the vertical padding adds
            // 12dp above and below it.
            Spacer(
                Modifier
                    .padding(vertical = 12.dp)
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(config.dividerColor.colorOrPalette())
            )
            // A button is drawn only when its config marks it visible. The order is OK, then
            // action, then cancel.
            if (config.okButton.visible) {
                GalleroButton(Modifier.fillMaxWidth(), config.okButton, onClick = dialog.okButtonClick)
            }
            if (config.actionButton.visible) {
                GalleroButton(Modifier.fillMaxWidth(), config.actionButton, onClick = dialog.actionButtonClick)
            }
            if (config.cancelButton.visible) {
                GalleroButton(Modifier.fillMaxWidth(), config.cancelButton, onClick = dialog.cancelButtonClick)
            }
        }
    }
}
