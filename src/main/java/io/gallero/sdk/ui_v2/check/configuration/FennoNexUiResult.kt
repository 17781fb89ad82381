package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.genericdocument.entity.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * ### FennoNexUiResult
 *
 * [FennoNexUiResult] is the result of the check scanner screen.
 *
 * @property [status] is the status of the magnetic ink strip.
 * @property [croppedImage] is the cropped image of the check, when one was made.
 * @property [check] is the [GenericDocument] read from the check.
 */
@Parcelize
data class FennoNexUiResult(
    val status: CheckMagneticInkStripScanningStatus,
    val croppedImage: ImageRef?,
    val check: GenericDocument?,
) : AutoCloseable, Parcelable {

    @IgnoredOnParcel
    private var _closed = false

    /**
     * Disposes the check and the image backing the [FennoNexUiResult]
     */
    override fun close() {
        if (_closed) return
        check?.close()
        croppedImage?.close()
        _closed = true
    }

    /**
     * Returns the Json representation
     *
     * @param config Defines what should be included during serialization
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("status", status.toJson())
            put("check", check?.toJson(config) ?: JSONObject.NULL)
            if (config.serializeImages)
                put("croppedImage", croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
}
