package io.gallero.sdk.creditcard

import android.graphics.PointF

import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.genericdocument.entity.GenericDocument

import org.json.JSONArray
import org.json.JSONObject

/**
 * What the credit card scanner found: the card's detection on the image (status and corners
 * relative to the image), the scanning status and the recognized card (null when nothing was
 * read).
 */
class CreditCardScanningResult(
    val detectionStatus: DocumentDetectionStatus,
    val quadNormalized: List<PointF>,
    val scanningStatus: CreditCardScanningStatus,
    val creditCard: GenericDocument?,
) : AutoCloseable {

    private var closed = false

    /**
     * Releases the card's field images; later calls do nothing.
     */
    override fun close() {
        if (closed) return
        creditCard?.close()
        closed = true
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("detectionStatus", detectionStatus.name)
        put("quadNormalized", JSONArray().apply {
            quadNormalized.forEach { put(JSONObject().put("x", it.x.toDouble()).put("y", it.y.toDouble())) }
        })
        put("scanningStatus", scanningStatus.toJson())
        put("creditCard", creditCard?.toJson(config) ?: JSONObject.NULL)
    }
}
