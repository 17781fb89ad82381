/*
 * Logs license errors reported by the SAP layer. handle posts each report to a main-looper
 * Handler, which maps the numeric codes to LicenseState and LicenseFeature. The Handler then logs
 * one error line, plus a second when a specific feature is missing.
 */
package io.gallero.sdk

import android.os.Handler
import android.os.Looper
import io.gallero.sap.SDKLicenseErrorHandler
import io.gallero.sdk.util.log.Logger
import licensing.LicenseFeature
import licensing.LicenseStatus
import licensing.LicenseState

class LicenseErrorHandler(
    licenseInfo: LicenseStatus?,
    private val logger: Logger
) : SDKLicenseErrorHandler {

   private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * @suppress
     */
    override fun handle(statusCode: Int, featureCode: Long, errorMessage: String) {
        handler.post {
            val licenseState = LicenseState.fromCode(statusCode)
            val feature = LicenseFeature.fromCode(featureCode)
            logger.e("GalleroSDK", "license status:${licenseState.name} message:$errorMessage")
            if(feature != LicenseFeature.NoSdkFeature) logger.e("GalleroSDK", "feature not available:${feature.name}")
        }
    }
}
