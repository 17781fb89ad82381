/*
 * Defines ten text styles for headings, subtitles, body and captions, plus role names that alias
 * them. The secondary constructor supplies default weights and sizes and passes every style
 * through withDefaultFontFamily, so styles without a font family get the shared default while
 * those with one keep it. The primary constructor stores the styles as given, so styles passed to
 * it, or through copy, get no default family.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

data class Typography(
    val h1: TextStyle,
    val h2: TextStyle,
    val h3: TextStyle,
    val subtitle1: TextStyle,
    val subtitle2: TextStyle,
    val subtitle3: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val caption1: TextStyle,
    val caption2: TextStyle
) {
    // The roles the screens style their texts by.
    val title: TextStyle get() = h3
    /**
     * Roles are getters, not stored copies: copy(h3 = ...) changes title and headerTitle together.
     */
    val headerTitle: TextStyle get() = h3
    val subtitle: TextStyle get() = subtitle1
    val listTitle: TextStyle get() = subtitle2
    val itemTitle: TextStyle get() = subtitle2
    val button: TextStyle get() = subtitle3
    val body: TextStyle get() = body1
    val menuItem: TextStyle get() = body1
    val regular: TextStyle get() = body2
    val listSubtitle: TextStyle get() = body2
    val itemSubtitle: TextStyle get() = caption1
    val countBadge: TextStyle get() = caption2
    val counter: TextStyle get() = caption2

    /**
     * Typography() with no arguments resolves here, since the primary constructor has no defaults.
     * Example: Typography(defaultFontFamily = FontFamily.Serif) makes every default style serif,
     * but an h1 passed with FontFamily.Monospace stays monospace.
     */
    constructor(
        defaultFontFamily: FontFamily = FontFamily.Default,
        h1: TextStyle = TextStyle(fontWeight = FontWeight.Bold, fontSize = 22.sp, lineHeight = 24.sp),
        h2: TextStyle = TextStyle(fontWeight = FontWeight.Bold, fontSize = 20.sp, lineHeight = 24.sp),
        h3: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 18.sp, lineHeight = 24.sp),
        subtitle1: TextStyle = TextStyle(fontWeight = FontWeight.Medium, fontSize = 16.sp, lineHeight = 24.sp),
        subtitle2: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 24.sp),
        subtitle3: TextStyle = TextStyle(fontWeight = FontWeight.Bold, fontSize = 16.sp, lineHeight = 24.sp),
        body1: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 16.sp),
        body2: TextStyle = TextStyle(fontWeight = FontWeight.Bold, fontSize = 14.sp, lineHeight = 16.sp),
        caption1: TextStyle = TextStyle(fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 16.sp),
        caption2: TextStyle = TextStyle(fontWeight = FontWeight.Bold, fontSize = 12.sp, lineHeight = 16.sp)
    ) : this(
        h1 = h1.withDefaultFontFamily(defaultFontFamily),
        h2 = h2.withDefaultFontFamily(defaultFontFamily),
        h3 = h3.withDefaultFontFamily(defaultFontFamily),
        subtitle1 = subtitle1.withDefaultFontFamily(defaultFontFamily),
        subtitle2 = subtitle2.withDefaultFontFamily(defaultFontFamily),
        subtitle3 = subtitle3.withDefaultFontFamily(defaultFontFamily),
        body1 = body1.withDefaultFontFamily(defaultFontFamily),
        body2 = body2.withDefaultFontFamily(defaultFontFamily),
        caption1 = caption1.withDefaultFontFamily(defaultFontFamily),
        caption2 = caption2.withDefaultFontFamily(defaultFontFamily)
    )
}
