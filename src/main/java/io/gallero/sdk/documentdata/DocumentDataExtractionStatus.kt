/*
 * Values travel as their enum names. toJson writes the name, and fromJson's valueOf throws
 * IllegalArgumentException for an unknown one.
 */
package io.gallero.sdk.documentdata

/**
 * The outcome of one extraction.
 */
enum class DocumentDataExtractionStatus {
    SUCCESS,
    ERROR_NOTHING_FOUND,
    ERROR_BAD_CROP,
    ERROR_UNKNOWN_DOCUMENT,
    ERROR_UNACCEPTABLE_DOCUMENT,
    INCOMPLETE_VALIDATION,
    ERROR_STILL_FOCUSSING;

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentDataExtractionStatus = valueOf(json)
    }

    fun toJson(): String = name
}
