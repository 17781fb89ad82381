/*
 * Turns a native LicenseStatus into a serializable summary holding validity, state, a message and
 * the expiration time. The message is the native error text when it has content, and otherwise a
 * fixed sentence chosen by state that names SBWrapper.sdkType.
 */
package io.gallero.sdk_wrapper.operations.license

import licensing.LicenseState
import licensing.LicenseStatus
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import java.util.Date

@Keep
internal data class SBLicenseInfoResult(
    val isLicenseValid: Boolean,
    val licenseStatus: LicenseState,
    val licenseStatusMessage: String?,
    val licenseExpirationDate: Long?,
) {
    companion object {
        fun fromNativeLicenseInfo(licenseInfo: LicenseStatus) =
            SBLicenseInfoResult(
                isLicenseValid = licenseInfo.isValid,
                licenseStatus = licenseInfo.status,
                licenseStatusMessage = licenseInfo.errorMessage.takeIf {
                    // A null, empty or whitespace-only native message falls through to
                    // describeStatus.
                    it.isNullOrBlank() == false
                } ?: describeStatus(licenseInfo.status, licenseInfo.expirationDate),
                licenseExpirationDate = licenseInfo.expirationDate?.time
            )

        private fun describeStatus(status: LicenseState, expirationDate: Date?): String {
            return when (status) {
                LicenseState.StatusOkay -> "License is valid."
                LicenseState.StatusTrial -> "Trial license is active."
                LicenseState.StatusFailureNotSet ->
                    "Trial period ended: provide a valid license to continue using Gallero ${SBWrapper.sdkType}."

                LicenseState.StatusFailureCorrupted ->
                    "Corrupted license: your Gallero ${SBWrapper.sdkType} license seems to be corrupted."

                LicenseState.StatusFailureAppIDMismatch ->
                    "Application ID mismatch: your Gallero ${SBWrapper.sdkType} license is not permitted to run with this app."

                LicenseState.StatusFailureWrongOS ->
                    "Operating system mismatch: your Gallero ${SBWrapper.sdkType} license is not permitted to run on this operating system."

                LicenseState.StatusFailureExpired ->
                    "License expired: your Gallero ${SBWrapper.sdkType} license has expired ${expirationDate?.toString().orEmpty()}. Please contact Gallero for renewal."

                else -> "Unknown license status."
            }
        }
    }

}
