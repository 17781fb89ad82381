/*
 * Hosts the check-scanning screen and defines how callers start it and read back what it returns.
 * A caller either registers ResultContract or calls newIntent and later extractResult. Both routes
 * end in the same parseResult, which turns the activity's result code and data intent into a
 * Result. On creation the activity builds its injection graph from the SDK facade's component and
 * hands all startup to performOnCreate from the base class.
 */
package io.gallero.sdk.ui.view.check

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerFennoNexComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.check.configuration.FennoNexConfiguration

/**
 * Check scanner screen; launched with a FennoNexConfiguration and returns a Result.
 */
class FennoNexActivity : BaseFennoNexActivity() {

    /**
     * Besides the raw result code, two codes are mapped to flags: 501 sets isLicenseInvalid and
     * 502 sets sdkIsNotInitialized. result is non-null only for RESULT_OK with a non-null data
     * intent.
     */
    data class Result(override val resultCode: Int,
                      override val result: CheckScanningResult?,
                      override val isLicenseInvalid: Boolean,
                      override val sdkIsNotInitialized: Boolean): GalleroActivityResult<CheckScanningResult>

    class ResultContract: ActivityResultContract<FennoNexConfiguration, Result>(){
        override fun createIntent(context: Context, input: FennoNexConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // With RESULT_OK and a data intent, the "rtuResult" extra must be present and hold a
            // CheckScanningResult, or else the non-null assertion or the cast throws. Any other
            // code, or a null intent, yields a null result.
            val rtuResult = if (resultCode == Activity.RESULT_OK && intent != null)
                intent.getParcelableExtra<Parcelable>("rtuResult")!! as CheckScanningResult else null
            return Result(
                    resultCode = resultCode,
                    result = rtuResult,
                    isLicenseInvalid =  (resultCode == 501),
                    sdkIsNotInitialized = (resultCode == 502),
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        fun newIntent(context: Context, configuration: FennoNexConfiguration): Intent {
            val fennoNexActivityCls = FennoNexActivity::class.java
            return Intent(context, fennoNexActivityCls).apply {
                // Both configuration parts travel inside one nested Bundle stored under the
                // CUSTOM_CONFIGURATION extra, with params and nativeParams under separate keys.
                putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                    putParcelable("CUSTOM_CONFIGURATION", configuration.params)
                    putParcelable("NATIVE_CUSTOM_CONFIGURATION", configuration.nativeParams)
                })
            }
        }

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, FennoNexActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // A fresh contract is created on each call, so Java callers of extractResult and users
            // of the activity-result API get the same parsing.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    /**
     * Built on first access, which in this class is initDependencies, so reading application is
     * deferred until the activity instance is in use rather than done at construction.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSdkFacade(application).component)
            .build()
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun initDependencies() {
        DaggerFennoNexComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .build().inject(this)
    }

    /**
     * Startup is delegated entirely to performOnCreate, and this override makes no direct
     * super.onCreate call, hence the lint suppression.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }
}
