package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * The theme's [style] for a configured text: with the text shadow when the text asks for one.
 */
@Composable
fun withTextStyleShadow(style: TextStyle, text: StyledText): TextStyle = style.withShadow(text)
