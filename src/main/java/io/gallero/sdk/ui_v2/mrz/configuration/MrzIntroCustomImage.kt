package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents a custom intro image in the MRZ Scanner screen.
 */
@kotlinx.parcelize.Parcelize
data class MrzIntroCustomImage(
    /**
     * URI of the MRZ intro image.
     */
    var uri: String
) : MrzScannerIntroImage(), Parcelable {
    /**
     * Same literal that toJson writes and that MrzScannerIntroImage.invoke matches.
     */
    override val _type: String = "MrzIntroCustomImage"

    /**
     * Throws NoSuchElementException when "uri" is absent. The cast fails when the value is null or
     * not a String.
     */
    constructor(source: Map<String, Any?>) : this(
        uri = source.getValue("uri") as String
    )

    @Suppress("unused")
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * config is ignored; the output is always exactly "_type" and "uri".
     */
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("_type", "MrzIntroCustomImage")
        jsonObject.put("uri", uri)
        return jsonObject
    }

    /**
     * Creates a deep copy of this custom MRZ Scanner intro image description.
     */
    fun cloneCustomImage(): MrzIntroCustomImage = copy()

    /**
     * copy() is enough for a deep copy because the only field is an immutable String.
     */
    override fun cloneImage(): MrzScannerIntroImage = cloneCustomImage()
}
