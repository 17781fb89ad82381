/*
 * Capture priority levels; toJson writes the constant name, and fromJson's valueOf rejects any
 * other string.
 */
package app.camera

enum class CaptureQualityPrioritization {
    SPEED,
    BALANCED,
    QUALITY,
    ;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CaptureQualityPrioritization = valueOf(json)
    }
}
