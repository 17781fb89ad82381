/*
 * Holds a color as a string, either a hex code kept in ARGB order or a "?" palette reference, and
 * turns it into a Compose Color or an Android int on demand. colorOrPalette and toAndroid share
 * one private cache, so the first successful resolution is reused by later calls to either. A
 * reference resolves only inside composition, through the current theme. toAndroid throws for a
 * reference that has not yet been resolved there. toRgba and toJson move alpha to the end for
 * export, and the String, Boolean constructor moves it back on import.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.theme.LocalTheme
import util.isArgbHex
import util.isHex

@Stable
data class GalleroColor(var value: String) : Parcelable {
    /**
     * An int such as -1 is formatted through formatArgb to "#FFFFFFFF".
     */
    constructor(color: Int) : this(formatArgb(color))
    constructor(color: Color) : this(formatArgb(color.toArgb()))
    /**
     * The swap happens only when isArgb is false and the string passes isArgbHex. For example,
     * "#11223344" becomes "#44112233". References and other strings are kept as they are.
     */
    constructor(color: String, isArgb: Boolean = true) : this(
        if (color.isArgbHex && !isArgb) rgbaToArgb(color) else color
    )


    // Resolved color, cached after the first lookup
    private var color: Color? = null

    private val isColorHex: Boolean
        get() = value.isHex

    private val isReference: Boolean
        get() = value.startsWith("?")

    @Composable
    @ReadOnlyComposable
    fun colorOrPalette(): Color = when {
        // The cache is private and outside the primary constructor, so it takes no part in equals,
        // copy or parceling.
        color != null -> color!!
        isColorHex -> Color(toAndroid()).also { color = it }
        // This must run during composition, because LocalTheme.current is read here. A value that
        // is neither hex nor a reference falls through and throws.
        isReference -> LocalTheme.current.getColorBy(value).also { color = it }
        else -> throw IllegalArgumentException("Invalid color string: $value")
    }

    @Composable
    fun isTransparent(): Boolean {
        // Exact comparison: only a fully zero alpha counts as transparent.
        return colorOrPalette().alpha == 0f
    }

    fun toAndroid(): Int = when {
        color != null -> color!!.toArgb()
        // The parsed int is cached. An uncached "?" reference reaches the throwing branch.
        isColorHex -> android.graphics.Color.parseColor(value).also { color = Color(it) }
        else -> throw IllegalArgumentException("Invalid color string: $value")
    }


    fun toArgb() = value
    /**
     * Non-hex values, such as references, pass through unchanged.
     */
    fun toRgba() = if (isColorHex) argbToRgba(value) else value
    fun toJson() = toRgba()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    object ParcelCreator : Parcelable.Creator<GalleroColor> {
        /**
         * Uses the primary constructor, so the stored ARGB string is not swapped. A null string
         * throws.
         */
        override fun createFromParcel(parcel: Parcel): GalleroColor = GalleroColor(parcel.readString()!!)

        override fun newArray(size: Int): Array<GalleroColor?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleroColor> = ParcelCreator

        private fun argbToRgba(colorString: String): String {
            if (colorString.isArgbHex) {
                // Moves color alpha to end (ARGB to RGBA)
                val rgb = colorString.substring(3)
                val alpha = colorString.substring(1, 3)
                return "#$rgb$alpha"
            }
            return colorString
        }

        private fun formatArgb(color: Int): String {
            // The mask keeps only the low 32 bits. Without it, -1 would sign-extend and print
            // sixteen hex digits instead of "FFFFFFFF".
            return String.format("#%08X", 0xFFFFFFFF and color.toLong())
        }

        private fun rgbaToArgb(colorString: String): String {
            if (colorString.isArgbHex) {
                // Moves color alpha to start (RGBA to ARGB)
                val alpha = colorString.substring(7)
                val clr = colorString.substring(1, 7)
                return "#$alpha$clr"
            }
            return colorString
        }
    }
}
