/*
 * Gates the mock camera call on the license status, then forwards the status, JSON arguments and
 * delegate to SBMock.camera.
 */
package io.gallero.sdk_wrapper.document.operations.mock

import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.operations.mock.SBMock
import org.json.JSONObject

internal object SBDMock {
    @JvmStatic
    fun camera(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // A null status ends the call here and nothing is forwarded.
        val licenseStatus = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBMock.camera(licenseStatus, argsAsJson, resultDelegate)
    }
}
