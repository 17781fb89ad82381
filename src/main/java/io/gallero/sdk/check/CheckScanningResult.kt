package io.gallero.sdk.check

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.genericdocument.entity.GenericDocument
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the check scanner read: the status of the magnetic ink strip, the recognized check (null
 * when nothing was read), the document detection on the image when detection was on, and the
 * cropped check image when the configuration asked for cropping.
 */
@Parcelize
class CheckScanningResult(
    val status: CheckMagneticInkStripScanningStatus,
    val check: GenericDocument?,
    val documentDetectionResult: DocumentDetectionResult?,
    val croppedImage: ImageRef?,
) : AutoCloseable, Parcelable {

    private var closed = false

    /**
     * Releases the check's field images and the cropped image; later calls do nothing.
     */
    override fun close() {
        if (closed) return
        check?.close()
        croppedImage?.close()
        closed = true
    }

    /**
     * The status, the check document and the detection (status and normalized corners); the
     * cropped image is not written.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("status", status.toJson())
        put("check", check?.toJson(config) ?: JSONObject.NULL)
        put("documentDetectionResult", documentDetectionResult?.let { detection ->
            JSONObject()
                .put("status", detection.status.name)
                .put("pointsNormalized", JSONArray().apply {
                    detection.pointsNormalized.forEach { put(JSONObject().put("x", it.x.toDouble()).put("y", it.y.toDouble())) }
                })
        } ?: JSONObject.NULL)
    }
}
