/*
 * Holds five mutable text settings, each defaulting to a key string that starts with "?". An
 * instance can be built from the defaults, from a Map, or from a JSONObject, which is turned into
 * a Map and passed to the Map constructor. It is written to and read from a Parcel in one fixed
 * field order. It can be copied with clone and turned back into JSON under the same keys the Map
 * constructor reads.
 */
package io.gallero.sdk.ui_v2.documentdataextractor.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import org.json.JSONObject

data class DocumentDataExtractorGuidanceStates constructor(
    var noDocumentFound: String = "?documentUserGuidanceNoDocumentFound",
    var scanningProgress: String = "?documentUserGuidanceScanningProgress",
    var tooDark: String = "?documentUserGuidanceTooDark",
    var tooSmall: String = "?documentUserGuidanceTooSmall",
    var badPerspective: String = "?documentUserGuidanceBadPerspective",
) : Parcelable {

    companion object {

        /**
         * Returns a fresh instance each call, so callers can change its vars without affecting
         * other defaults.
         */
        @JvmStatic
        fun default(): DocumentDataExtractorGuidanceStates {
            return DocumentDataExtractorGuidanceStates()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentDataExtractorGuidanceStates> = Creator()
    }

    class Creator : Parcelable.Creator<DocumentDataExtractorGuidanceStates> {

        override fun createFromParcel(parcel: Parcel): DocumentDataExtractorGuidanceStates {
            // Reads the five strings in the exact order writeToParcel writes them, so reordering
            // either method alone would swap fields; the !! throws if a null string is read.
            return DocumentDataExtractorGuidanceStates(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DocumentDataExtractorGuidanceStates?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A missing key falls back to the same default as the primary constructor, e.g. a map holding
     * only "tooDark" keeps the other four defaults; a present value that is not a String makes the
     * cast throw.
     */
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("noDocumentFound")) source["noDocumentFound"] as String else "?documentUserGuidanceNoDocumentFound",
        if (source.containsKey("scanningProgress")) source["scanningProgress"] as String else "?documentUserGuidanceScanningProgress",
        if (source.containsKey("tooDark")) source["tooDark"] as String else "?documentUserGuidanceTooDark",
        if (source.containsKey("tooSmall")) source["tooSmall"] as String else "?documentUserGuidanceTooSmall",
        if (source.containsKey("badPerspective")) source["badPerspective"] as String else "?documentUserGuidanceBadPerspective"
    )

    /**
     * Goes through the Map constructor, so the JSON keys and missing-key defaults are the same as
     * for a map.
     */
    constructor(
        json: JSONObject
    ) : this(
        JsonConverter.toMap(json)
    )

    /**
     * Returns 0 because only plain strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.noDocumentFound)
        parcel.writeString(this.scanningProgress)
        parcel.writeString(this.tooDark)
        parcel.writeString(this.tooSmall)
        parcel.writeString(this.badPerspective)
    }

    /**
     * Copies field by field; because strings are immutable, later changes to a var on the copy
     * leave the original untouched.
     */
    fun clone(): DocumentDataExtractorGuidanceStates {
        return DocumentDataExtractorGuidanceStates(
            this.noDocumentFound,
            this.scanningProgress,
            this.tooDark,
            this.tooSmall,
            this.badPerspective
        )
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Uses the same five keys the Map constructor looks up.
        val _json = JSONObject()
        _json.put("noDocumentFound", this@DocumentDataExtractorGuidanceStates.noDocumentFound)
        _json.put("scanningProgress", this@DocumentDataExtractorGuidanceStates.scanningProgress)
        _json.put("tooDark", this@DocumentDataExtractorGuidanceStates.tooDark)
        _json.put("tooSmall", this@DocumentDataExtractorGuidanceStates.tooSmall)
        _json.put("badPerspective", this@DocumentDataExtractorGuidanceStates.badPerspective)
        return _json
    }
}
