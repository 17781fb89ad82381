package io.gallero.sdk.textpattern

import android.graphics.Rect
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * A recognized word and where it is on the frame. The map constructor uses getValue, so a missing
 * key throws.
 */
@Parcelize
data class WordBox(

        /** The recognized text of the word. */
        val text: String,

        /** The bounding rectangle of the word. */
        val boundingRect: Rect,

        /** The confidence of the recognition. */
        val recognitionConfidence: Double

) : Parcelable {

    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>): this(
            text = source.getValue("text") as String,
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

    constructor(json: JSONObject): this(source = json.toMap())

    /**
     * The Rect is copied because Rect is mutable.
     */
    fun clone(): WordBox =
            WordBox(
                    text = this.text,
                    boundingRect = Rect(this.boundingRect),
                    recognitionConfidence = this.recognitionConfidence
            )

    @Throws(JSONException::class)
    fun toJson(
            config: ToJsonConfiguration = ToJsonConfiguration.default()
    ) = JSONObject()

            .put("text", text)

            .put("boundingRect", JSONObject()
                    .put("x", boundingRect.left)
                    .put("y", boundingRect.top)
                    .put("width", boundingRect.width())
                    .put("height", boundingRect.height())
            )

            .put("recognitionConfidence", recognitionConfidence)
}
