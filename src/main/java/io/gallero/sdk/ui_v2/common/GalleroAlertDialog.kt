/*
 * Describes the look of an alert dialog as a mutable value: title and subtitle text, sheet,
 * overlay and divider colors, and three buttons. It can be built from a map or JSON, copied,
 * written back to JSON and passed through a Parcel. The map constructor and toJson form a pair.
 * Colors are read as RGBA, stored as ARGB and written out again as RGBA. Nested text and button
 * styles use their own map, clone, toJson and parcel code. writeToParcel and
 * ParcelCreator.createFromParcel must handle the eight fields in the same order, because the
 * parcel carries no keys.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.parcelableCreator
import org.json.JSONObject

/**
 * Color strings passed to GalleroColor with false are read as RGBA and stored as ARGB. Strings
 * starting with "?" are palette references, resolved when the color is drawn.
 */
data class GalleroAlertDialog(
    var title: StyledText = StyledText(text = "Title", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitle: StyledText = StyledText(
        text = "Standard explanation message text.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var okButton: ButtonConfiguration = ButtonConfiguration(
        background = BackgroundStyle(
            fillColor = GalleroColor("?sbColorPrimary", false)
        )
    ),
    var actionButton: ButtonConfiguration = ButtonConfiguration(
        visible = false,
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)
    ),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)
    ),
) : Parcelable {
    // Missing keys fall back to the same defaults as the primary constructor
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
            text = "Title",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        if (source.containsKey("subtitle")) StyledText(source["subtitle"] as Map<String, Any?>) else StyledText(
            text = "Standard explanation message text.",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor(
            "?sbColorSurface", false
        ),
        if (source.containsKey("modalOverlayColor")) GalleroColor(source["modalOverlayColor"] as String, false) else GalleroColor(
            "?sbColorModalOverlay", false
        ),
        if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor(
            "?sbColorOutline", false
        ),
        if (source.containsKey("okButton")) ButtonConfiguration(source["okButton"] as Map<String, Any?>) else ButtonConfiguration(
            background = BackgroundStyle(
                fillColor = GalleroColor("?sbColorPrimary", false)
            )
        ),
        if (source.containsKey("actionButton")) ButtonConfiguration(source["actionButton"] as Map<String, Any?>) else ButtonConfiguration(
            visible = false,
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)
        ),
        if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(
            visible = true,
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0)
        )
    )

    /**
     * The JSON is turned into a map first, so every key rule of the map constructor applies. A
     * missing key takes its default. Because presence is tested with containsKey, a key that the
     * converter maps to null is not defaulted, and its non-null cast throws.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    companion object {
        // @JvmField exposes CREATOR as a static field, which Android's Parcelable machinery looks
        // up when it rebuilds the object. Here it points at ParcelCreator.
        @JvmField
        val CREATOR: Parcelable.Creator<GalleroAlertDialog> = ParcelCreator

        // Each call builds a new instance, so changing the var fields of one default does not
        // affect another.
        @JvmStatic
        fun default(): GalleroAlertDialog = GalleroAlertDialog()
    }

    /**
     * Nested objects are copied through their own clone. Colors are rebuilt through the
     * single-String primary constructor, which copies the stored ARGB value unchanged. Using the
     * String, Boolean form with false would treat that value as RGBA and swap its channels again.
     * The new colors start with no cached resolution.
     */
    fun clone(): GalleroAlertDialog = GalleroAlertDialog(
        title = this.title.clone(),
        subtitle = this.subtitle.clone(),
        sheetColor = GalleroColor(this.sheetColor.value),
        modalOverlayColor = GalleroColor(this.modalOverlayColor.value),
        dividerColor = GalleroColor(this.dividerColor.value),
        okButton = this.okButton.clone(),
        actionButton = this.actionButton.clone(),
        cancelButton = this.cancelButton.clone()
    )

    /**
     * Colors are written as RGBA, the form the map constructor reads back, so this output
     * round-trips through GalleroAlertDialog(JSONObject).
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // Nested objects receive the same config. The color calls below take none.
        put("title", title.toJson(config))
        put("subtitle", subtitle.toJson(config))
        // Each color is written as RGBA hex, or as its "?" palette reference unchanged.
        put("sheetColor", sheetColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("okButton", okButton.toJson(config))
        put("actionButton", actionButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * This order is the parcel layout. createFromParcel reads the same eight values back by
     * position, so adding, removing or reordering a field requires changing both methods together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        title.writeToParcel(dest, flags)
        subtitle.writeToParcel(dest, flags)
        sheetColor.writeToParcel(dest, flags)
        modalOverlayColor.writeToParcel(dest, flags)
        dividerColor.writeToParcel(dest, flags)
        okButton.writeToParcel(dest, flags)
        actionButton.writeToParcel(dest, flags)
        cancelButton.writeToParcel(dest, flags)
    }

    /**
     * Kept as a named object so that CREATOR can refer to it.
     */
    object ParcelCreator : Parcelable.Creator<GalleroAlertDialog> {
        /**
         * Text and button styles are rebuilt with parcelize's generated creators, each reading
         * what the matching writeToParcel wrote. Colors go through GalleroColor.CREATOR, which
         * keeps the stored ARGB string as it is.
         */
        override fun createFromParcel(parcel: Parcel) = GalleroAlertDialog(
            parcelableCreator<StyledText>().createFromParcel(parcel),
            parcelableCreator<StyledText>().createFromParcel(parcel),
            GalleroColor.CREATOR.createFromParcel(parcel),
            GalleroColor.CREATOR.createFromParcel(parcel),
            GalleroColor.CREATOR.createFromParcel(parcel),
            parcelableCreator<ButtonConfiguration>().createFromParcel(parcel),
            parcelableCreator<ButtonConfiguration>().createFromParcel(parcel),
            parcelableCreator<ButtonConfiguration>().createFromParcel(parcel),
        )

        /**
         * Parcelable.Creator requires this for typed arrays. The slots start as null.
         */
        override fun newArray(size: Int): Array<GalleroAlertDialog?> = arrayOfNulls(size)
    }

}
