/*
 * An IntroImage that holds one uri string, read from a map or JSONObject and written to JSON
 * together with its _type tag.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * An introduction image given by its URI.
 */
@Parcelize
data class CustomImage(
    var uri: String = "",
) : IntroImage(), Parcelable {

    /**
     * Left out of the Parcel, which carries only uri; the initializer sets the tag again when the
     * object is rebuilt.
     */
    @IgnoredOnParcel
    override val _type: String = "CustomImage"

    // Keys missing from the map fall back to the default values.
    constructor(source: Map<String, Any?>) : this(
        uri = if (source.containsKey("uri")) source["uri"] as String else "",
    )

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * Returns a new instance typed as IntroImage, with the same uri.
     */
    override fun clone(): IntroImage = CustomImage(
        uri = uri,
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("uri", uri)
    }

    companion object {
        @JvmStatic
        fun default(): CustomImage = CustomImage()
    }
}
