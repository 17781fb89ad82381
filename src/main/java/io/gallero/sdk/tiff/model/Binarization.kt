/*
 * Lists TIFF page binarization modes; the JSON form is the constant's name, parsed back with
 * valueOf.
 */
package io.gallero.sdk.tiff.model

enum class Binarization {
    DISABLED, // meaning no binarisation
    ENABLED,
    ENABLED_IF_BINARIZATION_FILTER_SET;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): Binarization = valueOf(json)
    }
}
