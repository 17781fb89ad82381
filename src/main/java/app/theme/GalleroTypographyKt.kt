/*
 * Adds a fixed drop shadow to text styles, gated by a flag given directly or read from a styled
 * text or foreground style, and fills in a default font family when a style has none. The object
 * and boolean overloads funnel into the no-argument withShadow, which copies the style with the
 * one shared shadow.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.StyledText

@Composable
fun TextStyle.withShadow(galleroTextStyle: StyledText): TextStyle {
    return withShadow(galleroTextStyle.useShadow)
}

@Composable
fun TextStyle.withShadow(galleroForegroundStyle: ForegroundStyle): TextStyle {
    return withShadow(galleroForegroundStyle.useShadow)
}

@Composable
fun TextStyle.withShadow(enabled: Boolean): TextStyle {
    return if (enabled) {
        this.withShadow()
    } else this
}


@Composable
fun TextStyle.withShadow(): TextStyle {
    return this.copy(shadow = textShadow)
}

// A font family already set on the style wins over the default one.
internal fun TextStyle.withDefaultFontFamily(defaultFontFamily: FontFamily): TextStyle {
    if (fontFamily != null) {
        return this
    }
    return copy(fontFamily = defaultFontFamily)
}

/**
 * A black shadow at 0.35 alpha, offset 3 downward with a blur radius of 3.
 */
private val textShadow: Shadow = Shadow(
    color = Color(0).copy(alpha = 0.35f),
    offset = Offset(0.0f, 3.0f),
    blurRadius = 3.0f
)
