package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.DaggerMedicalCertificateScannerComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateScannerConfiguration
import io.gallero.sdk.mc.MedicalCertificateScanningResult

/**
 * Medical certificate scanner screen; launched with a MedicalCertificateScannerConfiguration and returns a Result.
 */
class MedicalCertificateScannerActivity : BaseMedicalCertificateScannerActivity() {

    data class Result(override val resultCode: Int,
                      override val result: MedicalCertificateScanningResult?,
                      override val isLicenseInvalid: Boolean,
                      override val sdkIsNotInitialized: Boolean) : GalleroActivityResult<MedicalCertificateScanningResult>

    class ResultContract : ActivityResultContract<MedicalCertificateScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: MedicalCertificateScannerConfiguration): Intent = newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val rtuResult = if (resultCode == Activity.RESULT_OK && intent != null)
                intent.getParcelableExtra<Parcelable>("rtuResult") as MedicalCertificateScanningResult? else null
            return Result(resultCode, rtuResult, resultCode == NFBaseActivity.RESULT_LICENSE_INVALID, resultCode == NFBaseActivity.RESULT_SDK_NOT_INITIALIZED)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        fun newIntent(context: Context, configuration: MedicalCertificateScannerConfiguration): Intent =
            Intent(context, MedicalCertificateScannerActivity::class.java).putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                putParcelable("CUSTOM_CONFIGURATION", configuration.params)
                putParcelable("NATIVE_CUSTOM_CONFIGURATION", configuration.nativeParams)
            })

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, MedicalCertificateScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun initDependencies() {
        DaggerMedicalCertificateScannerComponent.builder()
            .sDKUIComponent(DaggerSDKUIComponent.builder().sdkComponent(GalleroSdkFacade(application).component).build())
            .build().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }
}
