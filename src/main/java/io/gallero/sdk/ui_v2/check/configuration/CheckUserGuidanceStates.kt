/*
 * Holds the five guidance texts, one per scan state, each with its own default string. They move
 * between arguments, a map, a JSONObject, a parcel and JSON, and any map key left out keeps its
 * default.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The user guidance texts for each scan state.
 */
@Parcelize
data class CheckUserGuidanceStates(
    var noCheckFound: String = "?checkNoCheckFound",
    var scanningProgress: String = "?checkScanningProgress",
    var tooDark: String = "?checkTooDark",
    var tooSmall: String = "?checkTooSmall",
    var badPerspective: String = "?checkBadPerspective",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        noCheckFound = if (source.containsKey("noCheckFound")) source["noCheckFound"] as String else "?checkNoCheckFound",
        scanningProgress = if (source.containsKey("scanningProgress")) source["scanningProgress"] as String else "?checkScanningProgress",
        tooDark = if (source.containsKey("tooDark")) source["tooDark"] as String else "?checkTooDark",
        tooSmall = if (source.containsKey("tooSmall")) source["tooSmall"] as String else "?checkTooSmall",
        badPerspective = if (source.containsKey("badPerspective")) source["badPerspective"] as String else "?checkBadPerspective",
    )

    /**
     * Each value must be a String. A key that is present but holds null or a number throws on the
     * cast rather than falling back to the default.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Strings are immutable, so copying the references already gives a fully independent copy.
     */
    fun clone(): CheckUserGuidanceStates = CheckUserGuidanceStates(
        noCheckFound = noCheckFound,
        scanningProgress = scanningProgress,
        tooDark = tooDark,
        tooSmall = tooSmall,
        badPerspective = badPerspective,
    )

    /**
     * Writes all five keys under the names the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("noCheckFound", noCheckFound)
        put("scanningProgress", scanningProgress)
        put("tooDark", tooDark)
        put("tooSmall", tooSmall)
        put("badPerspective", badPerspective)
    }

    companion object {
        @JvmStatic
        fun default(): CheckUserGuidanceStates = CheckUserGuidanceStates()
    }
}
