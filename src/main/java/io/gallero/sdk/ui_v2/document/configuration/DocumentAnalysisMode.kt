/*
 * Two modes whose JSON form is the constant's name; fromJson throws IllegalArgumentException on
 * unknown names.
 */
package io.gallero.sdk.ui_v2.document.configuration

enum class DocumentAnalysisMode {
    FILTERED_DOCUMENT,
    UNFILTERED_DOCUMENT;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentAnalysisMode =
            DocumentAnalysisMode.valueOf(json)
    }
}
