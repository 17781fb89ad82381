/*
 * Draws a centred hint text on a surface whose fill and optional outline come from a
 * BackgroundStyle. The stroke width is used twice: as the border thickness and as extra text
 * padding, so the text stays inside the outline. The same Shape is used both to clip and as the
 * surface shape. The text's own visible flag is checked apart from the composable's, so the
 * surface can show with no text.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.LocalTheme
import app.theme.withShadow
import app.ui.compose.resolveStyledText
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * The user guidance over the camera: the text on a surface filled and outlined as its background
 * says, 24dp below what is above it. The shape defaults to 4dp rounded corners and the safe area is
 * not added unless asked for.
 */
@Composable
fun CameraHint(
    modifier: Modifier = Modifier,
    visible: Boolean,
    background: BackgroundStyle,
    text: StyledText,
    applySafeArea: Boolean = false,
    shape: Shape = RoundedCornerShape(4.dp),
) {
    // With visible false nothing is drawn.
    if (visible) {
        val resolvedText = text.resolveStyledText()
        // An outline needs both a positive width and a colour that is not transparent. For
        // example, a width of 2.0 with an opaque colour gives a 2dp border, while a width of 0.0
        // gives none.
        val hasStroke = background.strokeWidth > 0.0 && !background.strokeColor.isTransparent()
        val border =
            if (hasStroke) {
                // The Double width becomes a Float before it is read as dp.
                BorderStroke(background.strokeWidth.toFloat().dp, background.strokeColor.colorOrPalette())
            } else null
        Surface(
            modifier = modifier
                .padding(top = 24.dp)
                .clip(shape)
                .semantics(mergeDescendants = true, properties = CameraHintSemantics),
            shape = shape,
            color = background.fillColor.colorOrPalette(),
            border = border,
        ) {
            // When this is false the surface is still drawn with its fill and border, but it is
            // empty.
            if (text.visible) {
                // With applySafeArea false, the bare Modifier adds nothing to the padding chain
                // below.
                val area = if (applySafeArea) {
                    Modifier.safeContentArea(addTop = false, addBottom = false, addStart = false, addEnd = false)
                } else {
                    Modifier
                }
                // The padding grows with the stroke. A stroke width of 2.0 gives 10dp of
                // horizontal and 6dp of vertical padding.
                Text(
                    text = resolvedText,
                    modifier = area
                        .padding(
                            horizontal = background.strokeWidth.toFloat().dp + 8.dp,
                            vertical = background.strokeWidth.toFloat().dp + 4.dp
                        )
                        .wrapContentWidth(Alignment.CenterHorizontally),
                    color = text.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalTheme.current.typography.body.withShadow(text),
                )
            }
        }
    }
}
