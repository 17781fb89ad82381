/*
 * Exposes the current theme as a composition local, with helpers that read palette colors from it
 * or dim a modifier or color by alpha when a flag is set.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Readers outside any provider get a theme built from all defaults.
 */
val LocalTheme: ProvidableCompositionLocal<GalleroTheme> = compositionLocalOf { GalleroTheme() }

@Composable
fun paletteColor(colorResolve: (Palette) -> GalleroColor): Color {
    val galleroTheme = LocalTheme.current
    return colorResolve(galleroTheme.palette).colorOrPalette()
}

@Composable
fun Modifier.alphaDimIf(enabled: Boolean, alpha: Float = 0.6f): Modifier {
    return this.graphicsLayer(alpha = if (enabled) alpha else 1f)
}

@Composable
fun alphaDimIf(color: Color, enabled: Boolean, alpha: Float = 0.6f): Color {
    // The alpha is replaced, not scaled: a color at 0.5 alpha becomes 0.6 when enabled.
    return if (enabled) color.copy(alpha = alpha) else color
}
