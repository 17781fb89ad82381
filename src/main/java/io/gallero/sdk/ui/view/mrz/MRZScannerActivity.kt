package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerMRZCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration

/**
 * MRZ scanner screen; launched with an MRZScannerConfiguration and returns a Result.
 */
class MRZScannerActivity : BaseMRZScannerActivity() {

    data class Result(override val resultCode: Int,
                      override val result: MrzScannerResult?,
                      override val isLicenseInvalid: Boolean,
                      override val sdkIsNotInitialized: Boolean) : GalleroActivityResult<MrzScannerResult>

    class ResultContract : ActivityResultContract<MRZScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: MRZScannerConfiguration): Intent = newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val rtuResult = if (resultCode == Activity.RESULT_OK && intent != null)
                intent.getParcelableExtra<Parcelable>("rtuResult") as MrzScannerResult? else null
            return Result(resultCode, rtuResult, resultCode == NFBaseActivity.RESULT_LICENSE_INVALID, resultCode == NFBaseActivity.RESULT_SDK_NOT_INITIALIZED)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        fun newIntent(context: Context, configuration: MRZScannerConfiguration): Intent =
            Intent(context, MRZScannerActivity::class.java).putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                putParcelable("CUSTOM_CONFIGURATION", configuration.params)
                putParcelable("NATIVE_CUSTOM_CONFIGURATION", configuration.nativeParams)
            })

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, MRZScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun initDependencies() {
        DaggerMRZCameraComponent.builder().mrzModule(MrzModule())
            .sDKUIComponent(DaggerSDKUIComponent.builder().sdkComponent(GalleroSdkFacade(application).component).build())
            .build().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }
}
