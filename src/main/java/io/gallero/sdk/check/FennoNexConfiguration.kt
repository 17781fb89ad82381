/*
 * Holds the check scanner settings and converts them to and from maps, JSON objects and Android
 * parcels. JSON input is turned into a map and goes through the map constructor, and parcels are
 * written and read field by field in a fixed order.
 */
package io.gallero.sdk.check

import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.common.ToJsonConfiguration

import json.JsonConverter

import org.json.JSONArray
import org.json.JSONObject

data class FennoNexConfiguration(
    var documentDetectionMode: CheckDocumentDetectionMode = CheckDocumentDetectionMode.DISABLED,
    var acceptedCheckStandards: List<CheckStandard> = listOf()
) : Parcelable {
    companion object {
        @JvmStatic
        fun default() = FennoNexConfiguration(
            documentDetectionMode = CheckDocumentDetectionMode.DISABLED,
            acceptedCheckStandards = listOf()
        )

        @JvmField
        val CREATOR: Parcelable.Creator<FennoNexConfiguration> = Creator()
    }

    /**
     * Missing keys fall back to DISABLED and an empty list; a present value must be a String, or a
     * list of Strings for the standards, or the casts fail.
     */
    constructor(source: Map<String, kotlin.Any?>) : this(
        if (source.containsKey("documentDetectionMode"))
            CheckDocumentDetectionMode.fromJson(source["documentDetectionMode"] as String)
        else
            CheckDocumentDetectionMode.DISABLED,
        if (source.containsKey("acceptedCheckStandards"))
            (source["acceptedCheckStandards"] as List<kotlin.Any?>).map { CheckStandard.fromJson(it as String) }
        else
            listOf()
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The standards list is rebuilt so the clone does not share that list with the original.
     */
    fun clone() = copy(
        documentDetectionMode = documentDetectionMode,
        acceptedCheckStandards = acceptedCheckStandards.map { it }
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("documentDetectionMode", documentDetectionMode.toJson())
        put("acceptedCheckStandards", JSONArray().apply { acceptedCheckStandards.forEach { put(it.toJson()) } })
    }

    override fun describeContents() = 0

    /**
     * Writes the mode name, the standard count, then each standard name; two standards give a
     * string, the int 2 and two strings, which createFromParcel reads back in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(documentDetectionMode.name)

        out.writeInt(acceptedCheckStandards.size)
        acceptedCheckStandards.forEach { out.writeString(it.name) }
    }

    class Creator : Parcelable.Creator<FennoNexConfiguration> {

        override fun createFromParcel(parcel: Parcel) =
            FennoNexConfiguration(
                CheckDocumentDetectionMode.valueOf(parcel.readString()!!),
                (0 until parcel.readInt()).map { CheckStandard.valueOf(parcel.readString()!!) }.toList()
            )

        override fun newArray(size: Int) = arrayOfNulls<FennoNexConfiguration>(size)
    }
}
