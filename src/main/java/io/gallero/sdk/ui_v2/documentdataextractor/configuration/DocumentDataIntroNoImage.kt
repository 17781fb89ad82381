/*
 * Selects showing no intro image. Like the default-image variant, it has no fields, its JSON form
 * has only the "_type" tag, and its constructors discard their input.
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
 * Implementation of [DocumentDataExtractorIntroImage] that shows no intro image.
 */
@Parcelize
class DocumentDataIntroNoImage() : DocumentDataExtractorIntroImage(), Parcelable {

    /**
     * Kept out of the parcel; the initializer restores it whenever an instance is recreated, and
     * it matches the tag that toJson writes.
     */
    @IgnoredOnParcel
    override val _type: String = "DocumentDataIntroNoImage"

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    @Suppress("UNUSED_PARAMETER")
    constructor(source: Map<String, Any?>) : this()

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", "DocumentDataIntroNoImage")
    }

    /**
     * With no state to copy, a clone is just a new instance.
     */
    override fun clone(): DocumentDataIntroNoImage = DocumentDataIntroNoImage()

    companion object {
        @JvmStatic
        fun default(): DocumentDataIntroNoImage = DocumentDataIntroNoImage()
    }
}
