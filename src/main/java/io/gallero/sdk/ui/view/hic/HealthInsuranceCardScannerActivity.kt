/*
 * Entry point for the health insurance card scanner. newIntent packs the JSON and native
 * configurations into one bundle, and initDependencies injects the activity through a Dagger
 * component built on the SDK's component. ResultContract or extractResult turn the finished
 * activity's result back into a Result, while screen behaviour lives in
 * BaseHealthInsuranceCardScannerActivity.
 */
package io.gallero.sdk.ui.view.hic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerHealthInsuranceCardCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration

/**
 * Health insurance card scanner screen; launched with a HealthInsuranceCardScannerConfiguration and returns a Result.
 */
class HealthInsuranceCardScannerActivity : BaseHealthInsuranceCardScannerActivity() {

    /**
     * result is non-null only for RESULT_OK with an "rtuResult" extra; the flags mark the
     * licence-invalid and not-initialized codes.
     */
    data class Result(override val resultCode: Int,
                      override val result: EuropeanHealthInsuranceCardRecognitionResult?,
                      override val isLicenseInvalid: Boolean,
                      override val sdkIsNotInitialized: Boolean) : GalleroActivityResult<EuropeanHealthInsuranceCardRecognitionResult>

    class ResultContract : ActivityResultContract<HealthInsuranceCardScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: HealthInsuranceCardScannerConfiguration): Intent = newIntent(context, input)

        /**
         * The extra is read as any Parcelable and then cast, so a Parcelable of another type
         * throws ClassCastException; a missing one gives null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val rtuResult = if (resultCode == Activity.RESULT_OK && intent != null)
                intent.getParcelableExtra<Parcelable>("rtuResult") as EuropeanHealthInsuranceCardRecognitionResult? else null
            return Result(resultCode, rtuResult, resultCode == NFBaseActivity.RESULT_LICENSE_INVALID, resultCode == NFBaseActivity.RESULT_SDK_NOT_INITIALIZED)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Uses the keys BaseHealthInsuranceCardScannerActivity.create reads: JSON params and
         * native params in one Bundle under CUSTOM_CONFIGURATION.
         */
        @JvmStatic
        fun newIntent(context: Context, configuration: HealthInsuranceCardScannerConfiguration): Intent =
            Intent(context, HealthInsuranceCardScannerActivity::class.java).putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                putParcelable("CUSTOM_CONFIGURATION", configuration.params)
                putParcelable("NATIVE_CUSTOM_CONFIGURATION", configuration.nativeParams)
            })

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, HealthInsuranceCardScannerActivity::class.java)
        }

        /**
         * Same parsing as ResultContract, for onActivityResult callers.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun initDependencies() {
        // A fresh SDK UI component is built on each call, unlike CroppingActivity's lazy one;
        // inject must set factory before the base class reads a view model.
        DaggerHealthInsuranceCardCameraComponent.builder()
            .sDKUIComponent(DaggerSDKUIComponent.builder().sdkComponent(GalleroSdkFacade(application).component).build())
            .build().inject(this)
    }

    /**
     * Calls performOnCreate instead of super.onCreate; the base class's create makes the
     * super.onCreate call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }
}
