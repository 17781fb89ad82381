/*
 * Converts a recognized page tree (blocks, lines, words, symbols) to and from JSON. Each level is
 * written as elementJson plus one child array, and read back with the roi and children helpers, so
 * both directions must use the same keys. Symbols come back as Word objects with no symbols of
 * their own.
 */
package io.gallero.sdk.ocr.model

import android.graphics.PointF
import org.json.JSONArray
import org.json.JSONObject

/**
 * A recognized page: its whole text, its confidence, its region on the image and its paragraphs.
 */
data class Page(
    override val text: String,
    override val confidence: Double,
    override val roi: List<PointF>,
    val blocks: List<Block>
) : OcrElement {

    /**
     * Reads the page and its blocks, lines, words and symbols from the JSON that toJson writes.
     */
    constructor(json: JSONObject) : this(
        json.getString("text"), json.getDouble("confidence"), json.roi(),
        json.children("blocks") { block ->
            Block(block.getString("text"), block.getDouble("confidence"), block.roi(), block.children("lines") { line ->
                Line(line.getString("text"), line.getDouble("confidence"), line.roi(), line.children("words") { word ->
                    Word(word.getString("text"), word.getDouble("confidence"), word.roi(), word.children("symbols") { symbol ->
                        Word(symbol.getString("text"), symbol.getDouble("confidence"), symbol.roi(), emptyList())
                    })
                })
            })
        }
    )

    /**
     * Symbols are written by elementJson alone, so they have no child array. Every level below the
     * page does get one, even when it is empty.
     */
    fun toJson(): JSONObject = elementJson(this).put("blocks", JSONArray(blocks.map { block ->
        elementJson(block).put("lines", JSONArray(block.lines.map { line ->
            elementJson(line).put("words", JSONArray(line.words.map { word ->
                elementJson(word).put("symbols", JSONArray(word.symbols.map(::elementJson)))
            }))
        }))
    }))
}

/**
 * Writes the three fields shared by every level. Each roi point becomes an object whose x and y
 * are widened from float to double.
 */
private fun elementJson(element: OcrElement): JSONObject = JSONObject()
    .put("text", element.text)
    .put("confidence", element.confidence)
    .put("roi", JSONArray(element.roi.map { JSONObject().put("x", it.x.toDouble()).put("y", it.y.toDouble()) }))

/**
 * roi is required: a missing array, or a point without x or y, makes getJSONArray or getDouble
 * throw JSONException. The coordinates are narrowed back to float.
 */
private fun JSONObject.roi(): List<PointF> = getJSONArray("roi").let { points ->
    (0 until points.length()).map { points.getJSONObject(it).let { point -> PointF(point.getDouble("x").toFloat(), point.getDouble("y").toFloat()) } }
}

/**
 * Child arrays are optional: an absent key gives an empty list. Items are read in array order.
 */
private fun <T> JSONObject.children(name: String, read: (JSONObject) -> T): List<T> =
    optJSONArray(name)?.let { items -> (0 until items.length()).map { read(items.getJSONObject(it)) } } ?: emptyList()
