package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents the default intro image in the MRZ Scanner screen.
 */
@kotlinx.parcelize.Parcelize
class MrzIntroDefaultImage() : MrzScannerIntroImage(), Parcelable {
    /**
     * Same literal that toJson writes and that MrzScannerIntroImage.invoke matches.
     */
    override val _type: String = "MrzIntroDefaultImage"

    /**
     * config is ignored; only the type tag is written because there is no state.
     */
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("_type", "MrzIntroDefaultImage")
        return jsonObject
    }

    @Suppress("unused")
    constructor(json: JSONObject) : this(JsonConverter.toMap(json))

    /**
     * The map is never read, so an empty map works and its "_type" is not checked here.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(source: Map<String, Any?>) : this()

    companion object {
        /**
         * Factory function to create a [MrzIntroDefaultImage].
         */
        @JvmStatic
        fun default() = MrzIntroDefaultImage()
    }

    /**
     * Creates a deep copy of this default MRZ Scanner intro image description.
     */
    fun cloneDefaultImage(): MrzIntroDefaultImage = MrzIntroDefaultImage()

    /**
     * Returns a new instance rather than this; with no state there is nothing to copy.
     */
    override fun cloneImage(): MrzScannerIntroImage = cloneDefaultImage()
}
