package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.JsonConverter
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents the no intro image state for the MRZ Scanner screen.
 * When selected, no intro image is shown to the user in the MRZ Scanner screen.
 */
@kotlinx.parcelize.Parcelize
class MrzIntroNoImage() : MrzScannerIntroImage(), Parcelable {
    /**
     * Same literal that toJson writes and that MrzScannerIntroImage.invoke matches.
     */
    override val _type: String = "MrzIntroNoImage"

    /**
     * config is ignored; only the type tag is written because there is no state.
     */
    @Throws(JSONException::class)
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("_type", "MrzIntroNoImage")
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
         * Factory function to create a [MrzIntroNoImage].
         */
        @JvmStatic
        fun default() = MrzIntroNoImage()
    }

    /**
     * Creates a deep copy of this no intro image MRZ Scanner intro image description.
     */
    fun cloneNoImage(): MrzIntroNoImage = MrzIntroNoImage()

    /**
     * Returns a new instance rather than this; with no state there is nothing to copy.
     */
    override fun cloneImage(): MrzScannerIntroImage = cloneNoImage()
}
