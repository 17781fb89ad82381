package io.gallero.sdk.imagefilters

import android.os.Parcelable
import org.json.JSONObject

/**
 * A filter applied to a page's document image; pages carry their filters in parcels.
 */
abstract class ParametricFilter : Parcelable {
    /**
     * The filter's kind, the "_type" of its JSON.
     */
    abstract val _type: String

    /**
     * The filter as JSON: its "_type" and its parameters, as the map factory reads them back.
     */
    open fun toJson(): JSONObject = JSONObject().put("_type", _type)

    companion object {
        /**
         * The filter a JSON map describes, chosen by its "_type".
         */
        operator fun invoke(source: Map<String, Any?>): ParametricFilter = when (source["_type"]) {
            "LegacyFilter" -> LegacyFilter((source["filterType"] as Number).toInt())
            else -> throw IllegalArgumentException("Unknown filter type: ${source["_type"]}")
        }
    }
}
