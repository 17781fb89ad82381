/*
 * Starts the VIN scanner with its JSON configuration as a single intent extra. It turns the
 * screen's answer into a Result holding the scanned TorlaRixResult plus licence and initialisation
 * flags. ResultContract and the companion's newIntent and extractResult share the same intent
 * building and parsing.
 */
package io.gallero.sdk.ui.view.vin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.DaggerTorlaRixComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.vin.configuration.TorlaRixConfiguration
import io.gallero.sdk.vin.TorlaRixResult

/**
 * VIN scanner screen; launched with a TorlaRixConfiguration and returns a Result.
 */
class TorlaRixActivity : BaseTorlaRixActivity() {

    data class Result(override val resultCode: Int,
                      override val result: TorlaRixResult?,
                      override val isLicenseInvalid: Boolean,
                      override val sdkIsNotInitialized: Boolean) : GalleroActivityResult<TorlaRixResult>

    class ResultContract : ActivityResultContract<TorlaRixConfiguration, Result>() {
        override fun createIntent(context: Context, input: TorlaRixConfiguration): Intent = newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val rtuResult = if (resultCode == Activity.RESULT_OK && intent != null)
                // A missing extra gives null. An extra of another Parcelable type makes the cast
                // throw ClassCastException.
                intent.getParcelableExtra<Parcelable>("rtuResult") as TorlaRixResult? else null
            // For example, any code other than RESULT_OK leaves the result null. Each flag is true
            // only when resultCode matches its NFBaseActivity constant.
            return Result(resultCode, rtuResult, resultCode == NFBaseActivity.RESULT_LICENSE_INVALID, resultCode == NFBaseActivity.RESULT_SDK_NOT_INITIALIZED)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Only configuration.params goes into the intent, under the key that
         * BaseTorlaRixActivity.create reads.
         */
        @JvmStatic
        fun newIntent(context: Context, configuration: TorlaRixConfiguration): Intent =
            Intent(context, TorlaRixActivity::class.java).putExtra("CUSTOM_CONFIGURATION", configuration.params)

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, TorlaRixActivity::class.java)
        }

        /**
         * Builds a fresh contract on each call, so direct callers get the same parsing as
         * ResultContract.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun initDependencies() {
        // Chains the SDK, UI and VIN components, built from the application's GalleroSdkFacade,
        // and injects this activity.
        DaggerTorlaRixComponent.builder()
            .sDKUIComponent(DaggerSDKUIComponent.builder().sdkComponent(GalleroSdkFacade(application).component).build())
            .build().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is not called here; BaseTorlaRixActivity.create calls it after setting
        // the layout.
        performOnCreate(savedInstanceState)
    }
}
