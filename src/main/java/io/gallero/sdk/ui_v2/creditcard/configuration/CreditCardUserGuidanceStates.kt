/*
 * Holds the five guidance texts for the credit-card scan states and moves them between a map or
 * JSONObject, a copy and JSON. The JSONObject constructor and the map constructor both end in the
 * primary one, so a missing key gets its "?…" default. Each default appears twice, once in the
 * parameter list and once in the map constructor, so a change must be made in both places.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The user guidance texts for each scan state.
 */
@Parcelize
data class CreditCardUserGuidanceStates(
    var noCardFound: String = "?creditCardNoCardFound",
    var scanningProgress: String = "?creditCardScanningProgress",
    var tooDark: String = "?creditCardTooDark",
    var tooSmall: String = "?creditCardTooSmall",
    var badPerspective: String = "?creditCardBadPerspective",
) : Parcelable {

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        noCardFound = if (source.containsKey("noCardFound")) source["noCardFound"] as String else "?creditCardNoCardFound",
        scanningProgress = if (source.containsKey("scanningProgress")) source["scanningProgress"] as String else "?creditCardScanningProgress",
        tooDark = if (source.containsKey("tooDark")) source["tooDark"] as String else "?creditCardTooDark",
        tooSmall = if (source.containsKey("tooSmall")) source["tooSmall"] as String else "?creditCardTooSmall",
        badPerspective = if (source.containsKey("badPerspective")) source["badPerspective"] as String else "?creditCardBadPerspective",
    )

    /**
     * Converts the JSON to a map first, so the map constructor's rules hold. For example,
     * {"tooDark": "Too dark"} sets only tooDark, and a key holding null or a non-String makes its
     * cast throw.
     */
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Strings are immutable, so sharing them still gives an independent copy: setting tooDark on
     * the clone leaves the original unchanged.
     */
    fun clone(): CreditCardUserGuidanceStates = CreditCardUserGuidanceStates(
        noCardFound = noCardFound,
        scanningProgress = scanningProgress,
        tooDark = tooDark,
        tooSmall = tooSmall,
        badPerspective = badPerspective,
    )

    /**
     * Writes under the same five keys that the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("noCardFound", noCardFound)
        put("scanningProgress", scanningProgress)
        put("tooDark", tooDark)
        put("tooSmall", tooSmall)
        put("badPerspective", badPerspective)
    }

    companion object {
        @JvmStatic
        fun default(): CreditCardUserGuidanceStates = CreditCardUserGuidanceStates()
    }
}
