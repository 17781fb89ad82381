/*
 * Document detection modes, serialized to JSON as the constant name and parsed back with valueOf.
 */
package io.gallero.sdk.check

enum class CheckDocumentDetectionMode {
    DISABLED,
    DETECT_DOCUMENT,
    DETECT_AND_CROP_DOCUMENT;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CheckDocumentDetectionMode =
            valueOf(json)
    }
}
