/*
 * Carries the outcome of a text pattern scan (raw text, word boxes, symbol boxes and a confidence)
 * and converts it to and from a map or JSON object, an Android Parcel and a deep copy. The JSON
 * constructor turns the object into a map and hands it to the map constructor, and toJson writes
 * the same four keys back out. The Parcel form depends on writeToParcel and CREATOR using the same
 * field order.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.textpattern.SymbolBox
import io.gallero.sdk.textpattern.WordBox
import json.toMap
import org.json.JSONArray
import org.json.JSONObject

data class TextPatternScannerUiResult(
    val rawText: String,
    val wordBoxes: List<WordBox>,
    val symbolBoxes: List<SymbolBox>,
    val confidence: Double = 0.0
) : Parcelable {
    constructor(json: JSONObject) : this(json.toMap())
    /**
     * The keys rawText, wordBoxes and symbolBoxes are required, and getValue throws if one is
     * missing. Confidence is optional and defaults to 0.0. Any Number is accepted for it, so an
     * Int 1 becomes 1.0.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        source.getValue("rawText") as String,
        (source.getValue("wordBoxes") as List<Any?>).map { WordBox(it as Map<String, Any?>) }.toMutableList(),
        (source.getValue("symbolBoxes") as List<Any?>).map { SymbolBox(it as Map<String, Any?>) }.toMutableList(),
        if (source.containsKey("confidence")) (source["confidence"] as Number).toDouble() else 0.0
    )

    /**
     * Each box is copied through its own clone, so the copy does not share box objects with this
     * result.
     */
    fun clone(): TextPatternScannerUiResult = TextPatternScannerUiResult(
        this.rawText, this.wordBoxes.map { it.clone() }, this.symbolBoxes.map { it.clone() }, this.confidence)


  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val map = JSONObject()
    map.put("rawText", rawText)
    map.put("wordBoxes", JSONArray().also { for (elem in wordBoxes) it.put(elem.toJson(config)) })
    map.put("symbolBoxes", JSONArray().also { for (elem in symbolBoxes) it.put(elem.toJson(config)) })
    map.put("confidence", confidence)
    return map
  }

  override fun describeContents() = 0

  /**
   * Each list is written as its size followed by its elements. CREATOR reads the fields back in
   * exactly this order, so changing the order on one side without the other corrupts decoding.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(this.rawText)
    out.writeInt(this.wordBoxes.size)
    for (element in this.wordBoxes) out.writeParcelable(element, flags)
    out.writeInt(this.symbolBoxes.size)
    for (element in this.symbolBoxes) out.writeParcelable(element, flags)
    out.writeDouble(this.confidence)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<TextPatternScannerUiResult> {
      // Elements are read as written and not checked for null.
      @Suppress("UNCHECKED_CAST")
      override fun createFromParcel(parcel: Parcel): TextPatternScannerUiResult {
        // rawText is a non-null String when written, so the !! can only fail on a parcel that
        // writeToParcel did not produce.
        val rawText = parcel.readString()!!
        val wordBoxCount = parcel.readInt()
        // The count read first sizes the list and sets how many elements are read. For example, a
        // count of 2 consumes two parcelables before the symbol box count is read.
        val wordBoxes = ArrayList<WordBox?>(wordBoxCount).apply { repeat(wordBoxCount) { add(parcel.readParcelable(TextPatternScannerUiResult::class.java.classLoader)) } }
        val symbolBoxCount = parcel.readInt()
        val symbolBoxes = ArrayList<SymbolBox?>(symbolBoxCount).apply { repeat(symbolBoxCount) { add(parcel.readParcelable(TextPatternScannerUiResult::class.java.classLoader)) } }
        val confidence = parcel.readDouble()
        return TextPatternScannerUiResult(
            rawText = rawText,
            wordBoxes = wordBoxes as List<WordBox>,
            symbolBoxes = symbolBoxes as List<SymbolBox>,
            confidence = confidence
        )
      }
      override fun newArray(size: Int): Array<TextPatternScannerUiResult?> = arrayOfNulls(size)
    }
  }
}
