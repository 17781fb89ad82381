package io.gallero.sdk_wrapper.operations.license

import licensing.LicenseStatus
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

object SBLicenseOperations {
    /**
     * Reports the license validity, status and expiration date.
     */
    fun getLicenseInfo(
        licenseInfo: LicenseStatus,
        resultDelegate: SBResultDelegate
    ) = SBWrapper.runFunction(licenseInfo, resultDelegate, requiresValidLicense = false) {
        // Runs with requiresValidLicense = false because this call reports the license state itself,
        // including failure states.
        val licenseInfoResult = SBLicenseInfoResult.fromNativeLicenseInfo(licenseInfo)

        // Sent as the plain object, not wrapped in the status envelope.
        val resultJSON = SBWrapper.gson.toJSONObject(licenseInfoResult)
        SBResultDelegate.sendResultOnMainThread(resultDelegate, resultJSON)
    }
}
