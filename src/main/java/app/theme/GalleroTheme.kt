/*
 * Holds the palette, typography and strings of one theme, and looks up palette colors by name.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import io.gallero.sdk.ui_v2.common.Palette

class GalleroTheme(
    val palette: Palette = Palette(),
    val typography: Typography = Typography(),
    val localization: LocalizedStrings = LocalizedStrings()
) {

    @Composable
    @ReadOnlyComposable
    fun getColorBy(name: String): Color {
        // Question marks are dropped, so "primary?" finds the same entry as "primary"; an unknown
        // name throws IllegalArgumentException.
        val clean = name.replace("?", "")
        val color = palette.namedMap[clean]?.colorOrPalette()
        requireNotNull(color) { "Unknown color name: $name" }
        return color
    }
}
