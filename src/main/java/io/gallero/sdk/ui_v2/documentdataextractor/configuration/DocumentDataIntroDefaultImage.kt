/*
 * Selects the default intro image. It holds no data, so its JSON form has only the "_type" tag.
 * Building one from JSON or a map ignores the content and yields a fresh instance.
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
 * Implementation of [DocumentDataExtractorIntroImage] that uses the default intro image.
 */
@Parcelize
class DocumentDataIntroDefaultImage() : DocumentDataExtractorIntroImage(), Parcelable {

    @IgnoredOnParcel
    override val _type: String = "DocumentDataIntroDefaultImage"

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    @Suppress("UNUSED_PARAMETER")
    constructor(source: Map<String, Any?>) : this()

    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "DocumentDataIntroDefaultImage")
    }

    override fun clone(): DocumentDataIntroDefaultImage = DocumentDataIntroDefaultImage()

    /**
     * default() builds a new object on each call rather than returning a shared one.
     */
    companion object {
        @JvmStatic
        fun default(): DocumentDataIntroDefaultImage = DocumentDataIntroDefaultImage()
    }
}
