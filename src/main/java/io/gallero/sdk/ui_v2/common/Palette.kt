/*
 * Holds the sixteen named colours that "?name" references resolve against, each a GalleroColor
 * with its own default. The map constructor, toJson and namedMap all use the property names as
 * keys. So JSON written by toJson reads back through the JSONObject constructor unchanged, and a
 * name found in namedMap is the same key that appears in the JSON. namedMap builds a new read-only
 * map on every read from the current field objects, so it reflects later assignments to the
 * fields.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The named colours of a screen. A colour string "?name" anywhere in a configuration refers to
 * the colour of that name here.
 */
@Parcelize
data class Palette(
    var sbColorPrimary: GalleroColor = GalleroColor("#C8193CFF", false),
    var sbColorPrimaryDisabled: GalleroColor = GalleroColor("#F5F5F5FF", false),
    var sbColorNegative: GalleroColor = GalleroColor("#FF3737FF", false),
    var sbColorPositive: GalleroColor = GalleroColor("#4EFFB4FF", false),
    var sbColorWarning: GalleroColor = GalleroColor("#FFCE5CFF", false),
    var sbColorSecondary: GalleroColor = GalleroColor("#FFEDEEFF", false),
    var sbColorSecondaryDisabled: GalleroColor = GalleroColor("#F5F5F5FF", false),
    var sbColorOnPrimary: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var sbColorOnSecondary: GalleroColor = GalleroColor("#C8193CFF", false),
    var sbColorSurface: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var sbColorOutline: GalleroColor = GalleroColor("#EFEFEFFF", false),
    var sbColorOnSurfaceVariant: GalleroColor = GalleroColor("#707070FF", false),
    var sbColorOnSurface: GalleroColor = GalleroColor("#000000FF", false),
    var sbColorSurfaceLow: GalleroColor = GalleroColor("#00000026", false),
    var sbColorSurfaceHigh: GalleroColor = GalleroColor("#0000007A", false),
    var sbColorModalOverlay: GalleroColor = GalleroColor("#000000A3", false),
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        sbColorPrimary = if (source.containsKey("sbColorPrimary")) GalleroColor(source["sbColorPrimary"] as String, false) else GalleroColor("#C8193CFF", false),
        sbColorPrimaryDisabled = if (source.containsKey("sbColorPrimaryDisabled")) GalleroColor(source["sbColorPrimaryDisabled"] as String, false) else GalleroColor("#F5F5F5FF", false),
        sbColorNegative = if (source.containsKey("sbColorNegative")) GalleroColor(source["sbColorNegative"] as String, false) else GalleroColor("#FF3737FF", false),
        sbColorPositive = if (source.containsKey("sbColorPositive")) GalleroColor(source["sbColorPositive"] as String, false) else GalleroColor("#4EFFB4FF", false),
        sbColorWarning = if (source.containsKey("sbColorWarning")) GalleroColor(source["sbColorWarning"] as String, false) else GalleroColor("#FFCE5CFF", false),
        sbColorSecondary = if (source.containsKey("sbColorSecondary")) GalleroColor(source["sbColorSecondary"] as String, false) else GalleroColor("#FFEDEEFF", false),
        sbColorSecondaryDisabled = if (source.containsKey("sbColorSecondaryDisabled")) GalleroColor(source["sbColorSecondaryDisabled"] as String, false) else GalleroColor("#F5F5F5FF", false),
        sbColorOnPrimary = if (source.containsKey("sbColorOnPrimary")) GalleroColor(source["sbColorOnPrimary"] as String, false) else GalleroColor("#FFFFFFFF", false),
        sbColorOnSecondary = if (source.containsKey("sbColorOnSecondary")) GalleroColor(source["sbColorOnSecondary"] as String, false) else GalleroColor("#C8193CFF", false),
        sbColorSurface = if (source.containsKey("sbColorSurface")) GalleroColor(source["sbColorSurface"] as String, false) else GalleroColor("#FFFFFFFF", false),
        sbColorOutline = if (source.containsKey("sbColorOutline")) GalleroColor(source["sbColorOutline"] as String, false) else GalleroColor("#EFEFEFFF", false),
        sbColorOnSurfaceVariant = if (source.containsKey("sbColorOnSurfaceVariant")) GalleroColor(source["sbColorOnSurfaceVariant"] as String, false) else GalleroColor("#707070FF", false),
        sbColorOnSurface = if (source.containsKey("sbColorOnSurface")) GalleroColor(source["sbColorOnSurface"] as String, false) else GalleroColor("#000000FF", false),
        sbColorSurfaceLow = if (source.containsKey("sbColorSurfaceLow")) GalleroColor(source["sbColorSurfaceLow"] as String, false) else GalleroColor("#00000026", false),
        sbColorSurfaceHigh = if (source.containsKey("sbColorSurfaceHigh")) GalleroColor(source["sbColorSurfaceHigh"] as String, false) else GalleroColor("#0000007A", false),
        sbColorModalOverlay = if (source.containsKey("sbColorModalOverlay")) GalleroColor(source["sbColorModalOverlay"] as String, false) else GalleroColor("#000000A3", false),
    )

    /**
     * Any subset of keys may be given: a JSON object with only "sbColorPrimary" overrides that one
     * colour and leaves the other fifteen at their defaults. Each present value must come out of
     * JsonConverter.toMap as a String, because the map constructor casts it before wrapping it in
     * a GalleroColor; a number or null there throws.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Each of the sixteen colours is rebuilt from its value string, so namedMap on the clone hands
     * out different GalleroColor objects from namedMap on this palette.
     */
    fun clone(): Palette = Palette(
        sbColorPrimary = GalleroColor(sbColorPrimary.value),
        sbColorPrimaryDisabled = GalleroColor(sbColorPrimaryDisabled.value),
        sbColorNegative = GalleroColor(sbColorNegative.value),
        sbColorPositive = GalleroColor(sbColorPositive.value),
        sbColorWarning = GalleroColor(sbColorWarning.value),
        sbColorSecondary = GalleroColor(sbColorSecondary.value),
        sbColorSecondaryDisabled = GalleroColor(sbColorSecondaryDisabled.value),
        sbColorOnPrimary = GalleroColor(sbColorOnPrimary.value),
        sbColorOnSecondary = GalleroColor(sbColorOnSecondary.value),
        sbColorSurface = GalleroColor(sbColorSurface.value),
        sbColorOutline = GalleroColor(sbColorOutline.value),
        sbColorOnSurfaceVariant = GalleroColor(sbColorOnSurfaceVariant.value),
        sbColorOnSurface = GalleroColor(sbColorOnSurface.value),
        sbColorSurfaceLow = GalleroColor(sbColorSurfaceLow.value),
        sbColorSurfaceHigh = GalleroColor(sbColorSurfaceHigh.value),
        sbColorModalOverlay = GalleroColor(sbColorModalOverlay.value),
    )

    /**
     * Writes one key per colour, spelled exactly as the map constructor and namedMap spell it.
     * Renaming a property means changing all three places, or the colour falls back to its default
     * on the next read because containsKey no longer finds it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Each value is what GalleroColor.toJson returns, and the map constructor reads it back
        // with a String cast. sbColorPrimary is also what TopBarConfiguration's default background
        // names as "?sbColorPrimary".
        put("sbColorPrimary", sbColorPrimary.toJson())
        // sbColorPrimaryDisabled and sbColorSecondaryDisabled share a default string but are
        // separate objects under separate keys, so either can be set alone.
        put("sbColorPrimaryDisabled", sbColorPrimaryDisabled.toJson())
        put("sbColorNegative", sbColorNegative.toJson())
        put("sbColorPositive", sbColorPositive.toJson())
        put("sbColorWarning", sbColorWarning.toJson())
        put("sbColorSecondary", sbColorSecondary.toJson())
        put("sbColorSecondaryDisabled", sbColorSecondaryDisabled.toJson())
        // "?sbColorOnPrimary" is the default colour of ForegroundStyle, IconButton, IconStyle,
        // ScanCompletionOverlay's icon and message, and the top bar title.
        put("sbColorOnPrimary", sbColorOnPrimary.toJson())
        put("sbColorOnSecondary", sbColorOnSecondary.toJson())
        put("sbColorSurface", sbColorSurface.toJson())
        put("sbColorOutline", sbColorOutline.toJson())
        put("sbColorOnSurfaceVariant", sbColorOnSurfaceVariant.toJson())
        // StyledText's default colour and RoundButton's default foreground both refer to this
        // entry as "?sbColorOnSurface".
        put("sbColorOnSurface", sbColorOnSurface.toJson())
        // RoundButton's default background and PermanentViewFinderConfiguration's default overlay
        // refer to this entry as "?sbColorSurfaceLow".
        put("sbColorSurfaceLow", sbColorSurfaceLow.toJson())
        put("sbColorSurfaceHigh", sbColorSurfaceHigh.toJson())
        // ScanCompletionOverlay's default overlayBackgroundColor refers to this entry as
        // "?sbColorModalOverlay".
        put("sbColorModalOverlay", sbColorModalOverlay.toJson())
    }

    /** The colours by name, as palette references ("?name") look them up. */
    val namedMap: Map<String, GalleroColor>
        get() = mapOf(
            "sbColorPrimary" to sbColorPrimary,
            "sbColorPrimaryDisabled" to sbColorPrimaryDisabled,
            "sbColorNegative" to sbColorNegative,
            "sbColorPositive" to sbColorPositive,
            "sbColorWarning" to sbColorWarning,
            "sbColorSecondary" to sbColorSecondary,
            "sbColorSecondaryDisabled" to sbColorSecondaryDisabled,
            "sbColorOnPrimary" to sbColorOnPrimary,
            "sbColorOnSecondary" to sbColorOnSecondary,
            "sbColorSurface" to sbColorSurface,
            "sbColorOutline" to sbColorOutline,
            "sbColorOnSurfaceVariant" to sbColorOnSurfaceVariant,
            "sbColorOnSurface" to sbColorOnSurface,
            "sbColorSurfaceLow" to sbColorSurfaceLow,
            "sbColorSurfaceHigh" to sbColorSurfaceHigh,
            "sbColorModalOverlay" to sbColorModalOverlay,
        )

    /**
     * default() returns a fresh Palette on each call, so callers can reassign its var fields
     * without touching any other palette.
     */
    companion object {
        // @JvmStatic lets Java code call Palette.default() directly instead of going through
        // Palette.Companion.
        @JvmStatic
        fun default(): Palette = Palette()
    }
}
