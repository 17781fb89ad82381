/*
 * Writes enum values as their names with "StatusFailure", or otherwise "Status", removed, so
 * StatusFailureExpired becomes "Expired" and StatusOkay becomes "Okay".
 */
package io.gallero.sdk_wrapper.json_helpers

class SBLicenseStateTypeAdapter<T>(
    enumClass: Class<in T>
) : SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun modifyEnumValueToWrite(value: T): String? {
        return value?.toString()?.run {
            when {
                contains("StatusFailure") -> replace("StatusFailure", "")
                contains("Status") -> replace("Status", "")
                else -> this
            }
        }
    }
}
