/*
 * Draws a configurable text button as a rounded rectangle with a fill, an optional border and one
 * centred line of text. Colours, stroke and text come from the ButtonConfiguration. The text style
 * defaults to the theme's button typography, and a caller may replace it; the configured shadow is
 * added on top either way.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.LocalTheme
import app.theme.alphaDimIf
import app.theme.withShadow
import app.ui.compose.resolveButtonText
import io.gallero.sdk.ui_v2.common.ButtonConfiguration

/**
 * A text button drawn from its configuration: the fill, an outline when the stroke is wider than
 * zero, and the text (or the localised text of a "?" key) in the foreground colour. A disabled
 * button is dimmed and ignores clicks.
 */
@Composable
fun GalleroButton(
    modifier: Modifier = Modifier,
    configuration: ButtonConfiguration,
    enabled: Boolean = true,
    textStyle: TextStyle = LocalTheme.current.typography.button,
    onClick: () -> Unit,
) {
    // One 8dp rounded shape is used for the clip, the fill and the border, so all three share the
    // same corners.
    val shape = RoundedCornerShape(8.dp)
    val background = configuration.background
    // The stroke width is used directly as dp. For example, 1.5 draws a 1.5dp border in the stroke
    // colour, while 0 or less adds no border.
    val outline =
        if (background.strokeWidth > 0.0) {
            Modifier.border(background.strokeWidth.dp, background.strokeColor.colorOrPalette(), shape)
        } else {
            Modifier
        }
    // The order matters. Clipping comes before the clickable, so the press ripple stays inside the
    // rounded corners. The padding comes last, giving the text 16dp of space at the sides and 8dp
    // above and below within the tappable area.
    Box(
        modifier =
            modifier
                .alphaDimIf(!enabled)
                .clip(shape)
                .background(background.fillColor.colorOrPalette(), shape)
                .then(outline)
                .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The text is held to one line with an ellipsis, so long labels do not grow the button
        // vertically.
        Text(
            text = configuration.resolveButtonText(),
            color = configuration.foreground.color.colorOrPalette(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = textStyle.withShadow(configuration.foreground),
        )
    }
}
