/*
 * Lists TIFF compression schemes; the JSON form is the constant's name, and fromJson rejects
 * unknown names.
 */
package io.gallero.sdk.tiff.model

enum class CompressionMode {
    NONE, CCITTRLE, CCITT_T4, CCITT_T6, LZW, JPEG, CCITTRLEW, PACKBITS, DEFLATE, ADOBE_DEFLATE;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): CompressionMode = valueOf(json)
    }
}
