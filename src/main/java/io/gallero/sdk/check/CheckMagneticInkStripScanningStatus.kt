/*
 * Check magnetic ink strip scan statuses; JSON form is the constant name, read back via valueOf.
 */
package io.gallero.sdk.check

enum class CheckMagneticInkStripScanningStatus {
    SUCCESS,
    INCOMPLETE_VALIDATION,
    ERROR_NOTHING_FOUND;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): CheckMagneticInkStripScanningStatus =
            valueOf(json)
    }
}
