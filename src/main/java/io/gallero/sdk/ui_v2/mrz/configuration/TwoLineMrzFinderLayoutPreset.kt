/*
 * Describes two example MRZ lines shown in the finder, plus the finder's width-to-height ratio,
 * default 9.0. The map constructor reads each key or falls back to the primary constructor's
 * default. toJson writes a "_type" tag and then the three fields under the names that constructor
 * reads. The screen configuration uses this preset when no preset key is given.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Two example MRZ lines (passport, TD3) in a finder of the given width:height ratio.
 */
@Parcelize
data class TwoLineMrzFinderLayoutPreset(
    var adjustedFinderAspectRatio: Double = 9.0,
    var mrzTextLine1: String = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
    var mrzTextLine2: String = "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
) : MrzFinderLayoutPreset(), Parcelable {

    /**
     * Tag text "TwoLineMRZFinderLayoutPreset" uses capital "MRZ" and differs from the class name;
     * it is not written to the parcel because the initializer sets it again.
     */
    @IgnoredOnParcel
    override val _type: String = "TwoLineMRZFinderLayoutPreset"

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        adjustedFinderAspectRatio = if (source.containsKey("adjustedFinderAspectRatio")) (source["adjustedFinderAspectRatio"] as Number).toDouble() else 9.0,
        mrzTextLine1 = if (source.containsKey("mrzTextLine1")) source["mrzTextLine1"] as String else "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
        mrzTextLine2 = if (source.containsKey("mrzTextLine2")) source["mrzTextLine2"] as String else "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
    )

    /**
     * The ratio is read through a cast to Number, so an integer 9 becomes 9.0, while a string
     * value throws.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The ratio and both lines are immutable values, so copying them gives an independent preset,
     * typed as the base class.
     */
    override fun clonePreset(): MrzFinderLayoutPreset = TwoLineMrzFinderLayoutPreset(
        adjustedFinderAspectRatio = adjustedFinderAspectRatio,
        mrzTextLine1 = mrzTextLine1,
        mrzTextLine2 = mrzTextLine2,
    )

    /**
     * config is unused, so the output is always the tag plus three fields.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("adjustedFinderAspectRatio", adjustedFinderAspectRatio)
        put("mrzTextLine1", mrzTextLine1)
        put("mrzTextLine2", mrzTextLine2)
    }

    companion object {
        @JvmStatic
        fun default(): TwoLineMrzFinderLayoutPreset = TwoLineMrzFinderLayoutPreset()
    }
}
