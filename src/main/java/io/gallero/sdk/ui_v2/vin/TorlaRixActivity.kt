/*
 * Hosts the TorlaRix scanning screen as Compose content and turns the reasons it closes into the
 * base activity's result callbacks. ResultContract packs the values the base contract supplies
 * into this activity's own Result type.
 */
package io.gallero.sdk.ui_v2.vin

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixScreenConfiguration
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixUiResult
import flow.UserCancelled
import flow.Dismissed
import flow.Stopped
import flow.LicenseInvalid
import flow.SnappingTimeout
import flow.TerminateCondition
import terminate.DefaultTerminateCondition
import vinscreen.TorlaRixScreen

class TorlaRixActivity : torlarix.BaseScannerActivity() {
    companion object {
    }

    override val terminateCondition: TerminateCondition = DefaultTerminateCondition()

    data class Result(
      override val resultCode: Int,
      val result: TorlaRixUiResult?,
      val isLicenseInvalid: Boolean,
      val sdkIsNotInitialized: Boolean,
      val isAutoCancelledByTimeout: Boolean
    ) : torlarix.BaseScannerActivity.Result

    /**
     * createResult copies the code, payload and three flags one to one into Result, with no extra
     * logic.
     */
    class ResultContract : torlarix.BaseScannerActivity.ResultContract<TorlaRixUiResult, Result>(TorlaRixActivity::class.java) {
      override fun createResult(
        r: Int,
        t: TorlaRixUiResult?,
        isLicenseInvalid: Boolean,
        sdkIsNotInitialized: Boolean,
        isAutoCancelledByTimeout: Boolean
        ) = Result(
        resultCode = r,
        result = t,
        isLicenseInvalid = isLicenseInvalid,
        sdkIsNotInitialized = sdkIsNotInitialized,
        isAutoCancelledByTimeout = isAutoCancelledByTimeout
      )
    }

    /**
     * The configuration handed to this lambda becomes the screen's initial configuration, and scan
     * results go straight to onResult.
     */
    override val createView: @Composable (TorlaRixScreenConfiguration) -> Unit = { screenConfiguration ->
        TorlaRixScreen(
            modifier = Modifier.fillMaxSize(),
            initialConfiguration = screenConfiguration,
            onResult = { onResult(it) },
            onClose = {
                when (it) {
                    // Only a snapping timeout goes to onSnappingTimeout, and only an invalid
                    // license gets its own cancel path. A user cancel, a stop and any Dismissed
                    // all end in a plain onCancelScanning, and every other reason is ignored here.
                    SnappingTimeout -> onSnappingTimeout()
                    UserCancelled -> onCancelScanning()
                    LicenseInvalid -> onCancelScanningLicenseInvalid()
                    Stopped -> onCancelScanning()
                    is Dismissed -> onCancelScanning()
                    else -> {}
                }
            }
        )
    }

    /**
     * A forced close takes the same path as a user cancel.
     */
    override fun forceClose() {
        onCancelScanning()
    }
}
