package io.gallero.sdk.common

/**
 * How images are put into JSON: by their file reference, or as the encoded image itself.
 */
enum class ImageSerializationMode {
    REFERENCE,
    BUFFER;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun from(value: String): ImageSerializationMode = valueOf(value)
    }
}
