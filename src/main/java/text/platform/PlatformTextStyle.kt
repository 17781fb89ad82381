/*
 * Pairs an optional span style with an optional paragraph style, and equality and hashing cover
 * both, with a null part hashing to 0. The convenience constructors build only the paragraph part
 * and leave spanStyle null.
 */
package text.platform

import androidx.compose.ui.text.EmojiSupportMatch as MrzBuilderMarker
import androidx.compose.ui.text.PlatformSpanStyle

/**
 * Platform specific arguments regarding text styling.
 */
class PlatformTextStyle(
    val spanStyle: PlatformSpanStyle?,
    val paragraphStyle: PlatformParagraphStyle?
) {
    /**
     * Sets padding while the emoji match stays at its default.
     */
    constructor(includeFontPadding: Boolean = false) :
        this(
            spanStyle = null,
            paragraphStyle = PlatformParagraphStyle(includeFontPadding)
        )

    /**
     * Sets emoji matching while padding stays false.
     */
    constructor(emojiSupportMatch: MrzBuilderMarker) :
        this(
            spanStyle = null,
            paragraphStyle = PlatformParagraphStyle(emojiSupportMatch)
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformTextStyle) return false
        if (paragraphStyle != other.paragraphStyle) return false
        if (spanStyle != other.spanStyle) return false
        return true
    }

    override fun hashCode(): Int {
        var result = spanStyle?.hashCode() ?: 0
        result = 31 * result + (paragraphStyle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlatformTextStyle(spanStyle=$spanStyle, paragraphSyle=$paragraphStyle)"
    }
}
