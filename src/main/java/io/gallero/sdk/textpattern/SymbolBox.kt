package io.gallero.sdk.textpattern

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * The map constructor uses getValue, so a missing key throws instead of falling back to a default.
 * A value of the wrong type fails its cast.
 */
@Parcelize
data class SymbolBox(

        /** A recognized symbol.  */
        val symbol: String,

        /**
         * The bounding rectangle of the symbol.
         */
        val boundingRect: Rect,

        /**
         * The confidence of the recognition.
         */
        val recognitionConfidence: Double

) : Parcelable {


    /**
     * [SymbolBox] deserializer constructor
     * @param source: parsed from Json object map
     * */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>): this(
            symbol = source.getValue("symbol") as String,
            boundingRect = (source.getValue("boundingRect") as Map<String, Any?>).let {
                // the map holds x, y, width and height; Rect takes left, top, right and bottom
                Rect(
                        (it["x"] as Number).toInt(),
                        (it["y"] as Number).toInt(),
                        (it["x"] as Number).toInt() + (it["width"] as Number).toInt(),
                        (it["y"] as Number).toInt() + (it["height"] as Number).toInt()
                )
            },
            recognitionConfidence = (source.getValue("recognitionConfidence") as Number).toDouble()
    )

    /**
     * [SymbolBox] deserializer constructor
     * @param json: a JSONObject
     * */
    constructor(json: JSONObject): this(source = json.toMap())

    /**
     * The Rect is copied because Rect is mutable. Changing the clone's bounds leaves this box's
     * rect unchanged.
     */
    fun clone(): SymbolBox =
            SymbolBox(
                    symbol = this.symbol,
                    boundingRect = Rect(this.boundingRect),
                    recognitionConfidence = this.recognitionConfidence
            )

    /**
     * Writes x, y, width and height, the shape the map constructor reads back. For example, left
     * 10 and right 50 give width 40, which reads back as right 10 + 40 = 50.
     */
    @Throws(JSONException::class)
    fun toJson(
            config: ToJsonConfiguration = ToJsonConfiguration.default()
    ) = JSONObject()

            .put("symbol", symbol)

            .put("boundingRect", JSONObject()
                    .put("x", boundingRect.left)
                    .put("y", boundingRect.top)
                    .put("width", boundingRect.width())
                    .put("height", boundingRect.height())
            )

            .put("recognitionConfidence", recognitionConfidence)
}
