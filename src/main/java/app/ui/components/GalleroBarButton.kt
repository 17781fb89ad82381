/*
 * Draws a configurable bottom-bar button as a column with an optional icon above a single-line
 * label, both tinted with one foreground colour. Visibility, colours, text and shadow come from
 * the ButtonConfiguration, and the theme supplies the button typography.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.LocalTheme
import app.theme.alphaDimIf
import app.theme.withShadow
import app.ui.compose.resolveButtonText
import io.gallero.sdk.ui_v2.common.ButtonConfiguration

/**
 * A bottom bar's button drawn from its configuration: the icon (when the foreground shows icons)
 * above the text, in the foreground colour, on the fill. An invisible button draws nothing; a
 * disabled one is dimmed and ignores clicks.
 */
@Composable
fun GalleroBarButton(
    modifier: Modifier = Modifier,
    configuration: ButtonConfiguration,
    icon: Painter,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // This returns before anything is emitted, so an invisible button takes no space in the bar. A
    // disabled button, in contrast, keeps its place.
    if (!configuration.visible) return
    // The colour is resolved once and shared by the icon tint and the text colour.
    val color = configuration.foreground.color.colorOrPalette()
    // The dimming wraps the whole button, including its fill. The clickable comes before the
    // padding, so the padded area also reacts to taps.
    Column(
        modifier =
            modifier
                .alphaDimIf(!enabled)
                .background(configuration.background.fillColor.colorOrPalette())
                .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
                .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        if (configuration.foreground.iconVisible) {
            // The description is null because the icon is decorative; the label below carries the
            // meaning.
            Icon(painter = icon, contentDescription = null, tint = color)
        }
        // The label is limited to one line, and longer text is cut with an ellipsis so the bar's
        // height stays fixed.
        Text(
            text = configuration.resolveButtonText(),
            color = color,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = LocalTheme.current.typography.button.withShadow(configuration.foreground),
        )
    }
}
