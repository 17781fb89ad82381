package io.gallero.sdk.core

import org.json.JSONObject

/**
 * Whether an image is decoded when its reference is made (EAGER) or each time it is read (LAZY).
 */
enum class BufferLoadMode {
    EAGER,
    LAZY
}

/**
 * How an image is loaded from an encoded buffer (JPEG, PNG, ...).
 */
data class BufferImageLoadOptions(val loadMode: BufferLoadMode = BufferLoadMode.EAGER) {
    /** An absent key keeps the default. */
    constructor(json: JSONObject) : this(BufferLoadMode.valueOf(json.optString("loadMode", BufferLoadMode.EAGER.name)))

    companion object {
        @JvmStatic
        fun default() = BufferImageLoadOptions()
    }
}

/**
 * How an image is loaded from raw frame data: [orientation] turns it upright.
 */
data class RawImageLoadOptions(val orientation: ImageRotation = ImageRotation.NONE) {
    companion object {
        @JvmStatic
        fun default() = RawImageLoadOptions()
    }
}
