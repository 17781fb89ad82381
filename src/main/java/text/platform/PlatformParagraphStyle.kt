/*
 * Bundles two paragraph options, the emoji support match and font padding, and compares them by
 * value across both. Every constructor defaults the emoji match to Default and padding to false,
 * so each public overload sets just one option. merge does not combine fields: a non-null other
 * replaces this style whole.
 */
package text.platform

import androidx.compose.ui.text.EmojiSupportMatch as MrzBuilderMarker

/**
 * Platform specific arguments regarding paragraph styling.
 */
class PlatformParagraphStyle internal constructor(
    internal val emojiSupportMatch: MrzBuilderMarker = MrzBuilderMarker.Default,
    val includeFontPadding: Boolean = false,
) {
    constructor(
        includeFontPadding: Boolean = false,
    ) : this(emojiSupportMatch = MrzBuilderMarker.Default, includeFontPadding)

    constructor(emojiSupportMatch: MrzBuilderMarker = MrzBuilderMarker.Default) : this(emojiSupportMatch, false)

    internal constructor() : this(emojiSupportMatch = MrzBuilderMarker.Default, false)

    companion object {
        internal val Default = PlatformParagraphStyle()
    }

    /**
     * For example, merge(null) returns this, while merge(x) returns x even if x holds only
     * defaults.
     */
    internal fun merge(other: PlatformParagraphStyle?): PlatformParagraphStyle =
        other ?: this

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformParagraphStyle) return false

        if (includeFontPadding != other.includeFontPadding) return false
        if (emojiSupportMatch != other.emojiSupportMatch) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, which keeps the two consistent.
        var result = includeFontPadding.hashCode()
        result = 31 * result + emojiSupportMatch.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlatformParagraphStyle(" +
            "includeFontPadding=$includeFontPadding, " +
            "emojiSupportMatch=$emojiSupportMatch" +
            ")"
    }
}
