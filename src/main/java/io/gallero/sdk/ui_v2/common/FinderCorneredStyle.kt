/*
 * Describes a finder drawn only at its corners, with a stroke color, a stroke width and a corner
 * radius. It extends FinderStyle and supplies a fixed _type name, which toJson writes alongside
 * the three fields. The map constructor reads the three fields and never looks at _type.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A finder drawn as its four corners only.
 */
@Parcelize
data class FinderCorneredStyle(
    var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    var strokeWidth: Double = 3.0,
    var cornerRadius: Double = 10.0,
) : FinderStyle(), Parcelable {

    /**
     * Excluded from the parcel; it is set by its initializer whenever an instance is constructed,
     * so it holds "FinderCorneredStyle" whether the object came from code, a map or a parcel.
     */
    @IgnoredOnParcel
    override val _type: String = "FinderCorneredStyle"

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#FFFFFFFF", false),
        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 3.0,
        cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 10.0,
    )

    /**
     * Goes through JsonConverter.toMap. An incoming "_type" is ignored, so parsing a map written
     * for another finder style still yields this class with whatever of the three keys it finds.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Rebuilds the stroke color from its value and copies the two doubles; the returned type is
     * narrowed to FinderCorneredStyle, so callers holding this class need no cast.
     */
    override fun clone(): FinderCorneredStyle = FinderCorneredStyle(
        strokeColor = GalleroColor(strokeColor.value),
        strokeWidth = strokeWidth,
        cornerRadius = cornerRadius,
    )

    /**
     * Writes _type first, then the same three keys the map constructor reads. config is required
     * here, with no default, and none of the written fields depend on it.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("strokeColor", strokeColor.toJson())
        put("strokeWidth", strokeWidth)
        put("cornerRadius", cornerRadius)
    }

    companion object {
        @JvmStatic
        fun default(): FinderCorneredStyle = FinderCorneredStyle()
    }
}
