/*
 * Checks the license through SBDWrapper and, when a status comes back, hands it with the delegate
 * to the shared SBLicenseOperations.
 */
package io.gallero.sdk_wrapper.document.operations.license

import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.license.SBLicenseOperations

internal object SBDLicenseOperations {

    @JvmStatic
    fun getLicenseInfo(resultDelegate: SBResultDelegate) {
        // A null status ends the call here and nothing is forwarded.
        val licenseStatus = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBLicenseOperations.getLicenseInfo(licenseStatus, resultDelegate)
    }
}
