/*
 * Launches the cropping screen and reads its result back. newIntent packs the JSON and native
 * configurations into one bundle. initDependencies takes the page out of the native part and
 * injects this activity through a Dagger component built on the SDK's component. ResultContract
 * turns the finished activity's result code and "rtuResult" extra into a Result, while
 * BaseCroppingActivity handles the JSON part and the screen itself.
 */
package io.gallero.sdk.ui.view.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerEditPolygonComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.EditPolygonModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration

/**
 * Cropping screen; launched with a CroppingConfiguration (the page and the screen's settings) and
 * returns a Result with the cropped page.
 */
class CroppingActivity : BaseCroppingActivity() {

    /**
     * result holds the cropped page only for RESULT_OK with data; the two flags mark the base
     * activity's licence-invalid and not-initialized result codes.
     */
    data class Result(override val resultCode: Int,
                      override val result: Page?,
                      override val isLicenseInvalid: Boolean,
                      override val sdkIsNotInitialized: Boolean): GalleroActivityResult<Page>

    class ResultContract: ActivityResultContract<CroppingConfiguration, Result>() {
        override fun createIntent(context: Context, input: CroppingConfiguration): Intent {
            return newIntent(context, input)
        }

        /**
         * Any code other than RESULT_OK, or a null intent, gives a null page; for example
         * RESULT_LICENSE_INVALID gives result null and isLicenseInvalid true.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val rtuResult = if (resultCode == Activity.RESULT_OK && intent != null)
                intent.getParcelableExtra<Page>("rtuResult") else null
            return Result(
                resultCode = resultCode,
                result = rtuResult,
                isLicenseInvalid = (resultCode == RESULT_LICENSE_INVALID),
                sdkIsNotInitialized = (resultCode == RESULT_SDK_NOT_INITIALIZED),
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        fun newIntent(context: Context, configuration: CroppingConfiguration): Intent {
            return Intent(context, CroppingActivity::class.java).apply {
                putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                    putParcelable("CUSTOM_CONFIGURATION", configuration.params)
                    putParcelable("NATIVE_CUSTOM_CONFIGURATION", configuration.nativeParams)
                })
            }
        }

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, CroppingActivity::class.java)
        }

        /**
         * Same parsing as ResultContract, for callers that handle onActivityResult themselves.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            return ResultContract().parseResult(resultCode, data)
        }
    }

    /**
     * Built on first use; initDependencies is its only reader here.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSdkFacade(application).component)
            .build()
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun initDependencies() {
        // Throws IllegalArgumentException when the bundle, the native configuration or its page is
        // missing, so a page is required to open the screen.
        val page = intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.getParcelable<CroppingNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")?.page
            ?: throw IllegalArgumentException("No page to crop")
        DaggerEditPolygonComponent.builder()
            .editPolygonModule(EditPolygonModule(page))
            .sDKUIComponent(sdkUIComponent)
            .build().inject(this)
    }

    /**
     * Does not call super.onCreate itself; BaseCroppingActivity.create is where super.onCreate is
     * called.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }
}
