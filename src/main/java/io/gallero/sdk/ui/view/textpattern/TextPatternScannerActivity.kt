/*
 * Starts the text pattern scanner with both of its configurations packed into one intent extra. It
 * reads the screen's answer back as a list of step results plus licence and initialisation flags.
 * Callers can use ResultContract with the Activity Result API, or use newIntent and extractResult,
 * and both routes share the same parsing.
 */
package io.gallero.sdk.ui.view.textpattern

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.DaggerTextPatternScannerComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.textpattern.configuration.TextPatternScannerConfiguration
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStepResult

/**
 * Text pattern scanner screen; launched with a TextPatternScannerConfiguration and returns a
 * Result holding each scanned step's result.
 */
class TextPatternScannerActivity : BaseTextPatternScannerActivity() {

    data class Result(override val resultCode: Int,
                      override val result: List<TextPatternScannerStepResult>?,
                      override val isLicenseInvalid: Boolean,
                      override val sdkIsNotInitialized: Boolean) : GalleroActivityResult<List<TextPatternScannerStepResult>>

    class ResultContract : ActivityResultContract<TextPatternScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: TextPatternScannerConfiguration): Intent = newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val rtuResult = if (resultCode == Activity.RESULT_OK && intent != null)
                // Only a RESULT_OK answer that comes with an intent is read, and a missing array
                // gives null. Any element that is not a TextPatternScannerStepResult makes the
                // cast throw ClassCastException.
                intent.getParcelableArrayExtra("rtuResult")?.map { it as TextPatternScannerStepResult } else null
            // Each flag is true exactly when resultCode equals its matching NFBaseActivity
            // constant.
            return Result(resultCode, rtuResult, resultCode == NFBaseActivity.RESULT_LICENSE_INVALID, resultCode == NFBaseActivity.RESULT_SDK_NOT_INITIALIZED)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        fun newIntent(context: Context, configuration: TextPatternScannerConfiguration): Intent =
            Intent(context, TextPatternScannerActivity::class.java).putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                // Both configurations travel inside one Bundle stored under the
                // CUSTOM_CONFIGURATION extra. Inside that bundle, the JSON part sits under the
                // same key.
                putParcelable("CUSTOM_CONFIGURATION", configuration.config)
                // nativeConfig can be null, and then the null is stored under its key.
                putParcelable("NATIVE_CUSTOM_CONFIGURATION", configuration.nativeConfig)
            })

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, TextPatternScannerActivity::class.java)
        }

        /**
         * Builds a fresh contract on each call, so direct callers get the same parsing as
         * ResultContract.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Chains the SDK, UI and text pattern components, built from the application's
     * GalleroSdkFacade, and injects this activity.
     */
    override fun initDependencies() {
        DaggerTextPatternScannerComponent.builder()
            .sDKUIComponent(DaggerSDKUIComponent.builder().sdkComponent(GalleroSdkFacade(application).component).build())
            .build().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is not called here; performOnCreate takes its place.
        performOnCreate(savedInstanceState)
    }
}
