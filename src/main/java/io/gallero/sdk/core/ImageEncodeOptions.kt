package io.gallero.sdk.core

import android.graphics.Bitmap
import org.json.JSONObject

/**
 * The formats an image is encoded in.
 */
enum class EncodingFormat(val compressFormat: Bitmap.CompressFormat) {
    JPEG(Bitmap.CompressFormat.JPEG),
    PNG(Bitmap.CompressFormat.PNG)
}

/**
 * How an image is encoded into a buffer; [quality] (0..100) applies to JPEG.
 */
data class EncodeImageOptions(val quality: Int = 80, val format: EncodingFormat = EncodingFormat.JPEG) {
    /** Absent keys keep the defaults. */
    constructor(json: JSONObject) : this(
        json.optInt("quality", 80),
        EncodingFormat.valueOf(json.optString("format", EncodingFormat.JPEG.name))
    )

    companion object {
        @JvmStatic
        fun default() = EncodeImageOptions()
    }
}

/**
 * How an image is encoded into a file; [quality] (0..100) applies to JPEG, [encryptionMode] says
 * whether the file is written through the storage encryption.
 */
data class SaveImageOptions(
    val quality: Int = 80,
    val format: EncodingFormat = EncodingFormat.JPEG,
    val encryptionMode: EncryptionMode = EncryptionMode.ENABLED
) {
    /** Absent keys keep the defaults. */
    constructor(json: JSONObject) : this(
        json.optInt("quality", 80),
        EncodingFormat.valueOf(json.optString("format", EncodingFormat.JPEG.name)),
        EncryptionMode.valueOf(json.optString("encryptionMode", EncryptionMode.ENABLED.name))
    )

    companion object {
        @JvmStatic
        fun default() = SaveImageOptions()
    }
}
