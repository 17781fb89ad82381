/*
 * Stands for a finder with no example MRZ lines. It carries no data, so its map and JSON
 * constructors ignore their input, its copy is just a new instance, and toJson writes only the
 * "_type" tag.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * No example MRZ lines in the finder.
 */
@Parcelize
class NoLayoutPreset() : MrzFinderLayoutPreset(), Parcelable {

    /**
     * Left out of the parcel, since the initializer sets the same tag again on each new instance.
     */
    @IgnoredOnParcel
    override val _type: String = "NoLayoutPreset"

    /**
     * Any keys in source, including a "_type" entry, are dropped.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    override fun clonePreset(): MrzFinderLayoutPreset = NoLayoutPreset(
    )

    /**
     * config is unused; the output always holds the single "_type" key.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
    }

    companion object {
        @JvmStatic
        fun default(): NoLayoutPreset = NoLayoutPreset()
    }
}
