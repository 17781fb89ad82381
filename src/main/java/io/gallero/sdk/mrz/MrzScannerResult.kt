package io.gallero.sdk.mrz

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.entity.GenericDocument
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * One scan: whether a zone was read, its raw text and the document parsed from it.
 */
@Parcelize
class MrzScannerResult(
    val success: Boolean,
    val rawMRZ: String,
    val document: GenericDocument?,
) : AutoCloseable, Parcelable {

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("success", success)
        put("rawMRZ", rawMRZ)
        put("document", document?.toJson(config) ?: JSONObject.NULL)
    }

    /**
     * Releases the document.
     */
    override fun close() {
        document?.close()
    }
}
