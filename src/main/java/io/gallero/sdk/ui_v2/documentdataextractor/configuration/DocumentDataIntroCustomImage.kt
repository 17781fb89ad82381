/*
 * Describes an intro image given by a URI string. It can be built from a JSON object or map,
 * written back to JSON under a "_type" tag that names this variant, and copied with clone.
 */
package io.gallero.sdk.ui_v2.documentdataextractor.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * The image representation which will be used as document intro image.
 *
 * @property uri is the internal uri to the image.
 */
@Parcelize
data class DocumentDataIntroCustomImage(
    var uri: String,
) : DocumentDataExtractorIntroImage(), Parcelable {

    /**
     * Not written to the parcel; the initializer sets it again whenever an instance is restored.
     */
    @IgnoredOnParcel
    override val _type: String = "DocumentDataIntroCustomImage"

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * getValue throws when "uri" is absent, and the cast fails when the value is not a String.
     */
    constructor(source: Map<String, Any?>) : this(
        uri = source.getValue("uri") as String,
    )

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", "DocumentDataIntroCustomImage")
        put("uri", uri)
    }

    /**
     * The copy has its own var uri, so reassigning it leaves this instance unchanged.
     */
    override fun clone(): DocumentDataIntroCustomImage = DocumentDataIntroCustomImage(
        uri = this.uri,
    )
}
