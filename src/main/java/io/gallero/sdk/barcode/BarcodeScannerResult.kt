/*
 * Holds the barcodes found in one scan plus the scanner's success flag. It can be built from a map
 * or JSON object, parcelled, deep-cloned, closed and written back to JSON.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import json.toMap
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class BarcodeScannerResult(
        /**
        List of detected barcode objects.
        (empty list if there are no barcodes detected)
         */
        val barcodes: List<BarcodeItem>,

        /**
        true iff the scanner has been initialized successfully, false otherwise.
         */
        val success: Boolean
        ) : AutoCloseable, Parcelable {

    /**
     * getValue throws if barcodes or success is missing, and the casts fail on values of the wrong
     * type.
     */
    constructor(source: Map<String, Any?>): this(
            barcodes = (source.getValue("barcodes") as List<Any?>).map { BarcodeItem(it as Map<String, Any?>) }.toList(),
            success = source.getValue("success") as Boolean)

    constructor(json: JSONObject): this(json.toMap())

    /**
     * Excluded from the parcel and from data-class equality, so an unparcelled or cloned result
     * starts unclosed.
     */
    @IgnoredOnParcel
    private var _closed: Boolean = false

    override fun close() {
        // Calls after the first do nothing, so each BarcodeItem is closed only once.
        if (this._closed) return
        
        this.barcodes.forEach {
            it.close()
        }
       
        _closed = true
        
        }


    fun clone(): BarcodeScannerResult = BarcodeScannerResult(

            barcodes = this.barcodes.map { it.clone() },

            success = this.success
        )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
        it.put("barcodes", JSONArray().also { array -> this.barcodes.forEach { barcode -> array.put(barcode.toJson(config)) } })
        it.put("success",this.success)
    }

}
