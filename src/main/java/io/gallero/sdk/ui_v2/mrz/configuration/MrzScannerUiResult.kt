package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.entity.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * ### MrzScannerUiResult
 *
 * [MrzScannerUiResult] is the result of the MRZ scanner screen.
 *
 * @property [rawMRZ] is the raw string of the recognized machine readable zone.
 * @property [mrzDocument] is the [GenericDocument] read from the zone.
 */
@Parcelize
data class MrzScannerUiResult(
    val rawMRZ: String,
    val mrzDocument: GenericDocument?,
) : AutoCloseable, Parcelable {

    @IgnoredOnParcel
    private var _closed = false

    /**
     * Disposes the document backing the [MrzScannerUiResult]
     */
    override fun close() {
        if (_closed) return
        mrzDocument?.close()
        _closed = true
    }

    /**
     * Returns the Json representation
     *
     * @param config Defines what should be included during serialization
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("rawMRZ", rawMRZ)
            put("mrzDocument", mrzDocument?.toJson(config) ?: JSONObject.NULL)
        }
}
