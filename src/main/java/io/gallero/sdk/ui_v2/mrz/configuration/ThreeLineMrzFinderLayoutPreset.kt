/*
 * Describes three example MRZ lines shown in the finder, plus the finder's width-to-height ratio,
 * default 6.5. The map constructor reads each key or falls back to the primary constructor's
 * default. toJson writes a "_type" tag followed by the four fields under the names the map
 * constructor reads. The map constructor ignores that tag.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Three example MRZ lines (identity card, TD1) in a finder of the given width:height ratio.
 */
@Parcelize
data class ThreeLineMrzFinderLayoutPreset(
    var adjustedFinderAspectRatio: Double = 6.5,
    var mrzTextLine1: String = "I<UTOD231458907<<<<<<<<<<<<<<<",
    var mrzTextLine2: String = "7408122F1204159UTO<<<<<<<<<<<6",
    var mrzTextLine3: String = "ERIKSSON<<ANNA<MARIA<<<<<<<<<<",
) : MrzFinderLayoutPreset(), Parcelable {

    /**
     * The tag is spelled "ThreeLineMRZFinderLayoutPreset", with "MRZ" in capitals, so it differs
     * from the class name. Renaming the class does not change what toJson writes.
     */
    @IgnoredOnParcel
    override val _type: String = "ThreeLineMRZFinderLayoutPreset"

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        adjustedFinderAspectRatio = if (source.containsKey("adjustedFinderAspectRatio")) (source["adjustedFinderAspectRatio"] as Number).toDouble() else 6.5,
        mrzTextLine1 = if (source.containsKey("mrzTextLine1")) source["mrzTextLine1"] as String else "I<UTOD231458907<<<<<<<<<<<<<<<",
        mrzTextLine2 = if (source.containsKey("mrzTextLine2")) source["mrzTextLine2"] as String else "7408122F1204159UTO<<<<<<<<<<<6",
        mrzTextLine3 = if (source.containsKey("mrzTextLine3")) source["mrzTextLine3"] as String else "ERIKSSON<<ANNA<MARIA<<<<<<<<<<",
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * All four fields are immutable values, so a new object with the same values is a full copy;
     * it is returned as the base preset type.
     */
    override fun clonePreset(): MrzFinderLayoutPreset = ThreeLineMrzFinderLayoutPreset(
        adjustedFinderAspectRatio = adjustedFinderAspectRatio,
        mrzTextLine1 = mrzTextLine1,
        mrzTextLine2 = mrzTextLine2,
        mrzTextLine3 = mrzTextLine3,
    )

    /**
     * config is unused; the tag is written first, and the map constructor ignores it when the
     * output is read back.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("adjustedFinderAspectRatio", adjustedFinderAspectRatio)
        put("mrzTextLine1", mrzTextLine1)
        put("mrzTextLine2", mrzTextLine2)
        put("mrzTextLine3", mrzTextLine3)
    }

    companion object {
        @JvmStatic
        fun default(): ThreeLineMrzFinderLayoutPreset = ThreeLineMrzFinderLayoutPreset()
    }
}
