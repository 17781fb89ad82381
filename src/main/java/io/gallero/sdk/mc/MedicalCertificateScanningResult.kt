package io.gallero.sdk.mc

import android.os.Parcelable
import io.gallero.sdk.core.ImageRef
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * One scan: whether a certificate was read, its form type, the fields read from it and, when
 * asked for, the cropped certificate image.
 */
@Parcelize
class MedicalCertificateScanningResult(
    val scanningSuccessful: Boolean,
    val formType: String,
    val fields: List<Field>,
    val croppedImage: ImageRef?,
) : AutoCloseable, Parcelable {

    @Parcelize
    class Field(val type: String, val value: String, val confidence: Double) : Parcelable {
        fun toJson(): JSONObject = JSONObject().apply {
            put("type", type)
            put("value", value)
            put("confidence", confidence)
        }
    }

    /**
     * The cropped image is not written; callers store it and add its location themselves.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("scanningSuccessful", scanningSuccessful)
        put("formType", formType)
        put("fields", JSONArray().apply { fields.forEach { put(it.toJson()) } })
    }

    /**
     * Releases the cropped image.
     */
    override fun close() {
        croppedImage?.close()
    }
}
