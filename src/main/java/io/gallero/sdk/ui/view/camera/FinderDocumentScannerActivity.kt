/*
 * Connects the single-page base to its own intent and result. newIntent packs the finder
 * configuration's two parcelables under the keys the base's create reads. closeSnapping returns
 * only the first page under SNAPPED_PAGE_EXTRA, and ResultContract and extractResult share one
 * parse of that extra. Dependencies come from a finder-specific component built on the SDK's
 * component and are injected in performOnCreate before create.
 */
package io.gallero.sdk.ui.view.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerFinderDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration

/**
 * Single-page document scanner screen; launched with a FinderDocumentScannerConfiguration and
 * returns the snapped page.
 */
class FinderDocumentScannerActivity : BaseFinderDocumentScannerActivity() {

    data class Result(override val resultCode: Int,
                      override val result: Page?,
                      override val isLicenseInvalid: Boolean,
                      override val sdkIsNotInitialized: Boolean) : GalleroActivityResult<Page>

    class ResultContract : ActivityResultContract<FinderDocumentScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: FinderDocumentScannerConfiguration): Intent = newIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // The page is null unless the code is RESULT_OK with an intent. For example, a licence
            // failure gives code 501, page null and isLicenseInvalid true.
            val page = if (resultCode == Activity.RESULT_OK && intent != null)
                intent.getParcelableExtra<Page>(SNAPPED_PAGE_EXTRA) else null
            return Result(resultCode, page, resultCode == NFBaseActivity.RESULT_LICENSE_INVALID, resultCode == NFBaseActivity.RESULT_SDK_NOT_INITIALIZED)
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Same key string as the multi-page screen, but here it holds one Page rather than a list.
         */
        const val SNAPPED_PAGE_EXTRA = "SNAPPED_PAGE_EXTRA"

        @JvmStatic
        fun newIntent(context: Context, configuration: FinderDocumentScannerConfiguration): Intent =
            Intent(context, FinderDocumentScannerActivity::class.java).putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                putParcelable("CUSTOM_CONFIGURATION", configuration.params)
                putParcelable("NATIVE_CUSTOM_CONFIGURATION", configuration.nativeParams)
            })

        /**
         * Closes the running screen: as cancelled, or with a page snapped so far when
         * [keepResult] is set.
         */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            // Only a running FinderDocumentScannerActivity matches the class name. With
            // keepResult, it closes with the snapped page, or cancels when none was snapped.
            NFBaseActivity.forceCloseInternal(context, FinderDocumentScannerActivity::class.java, keepResult)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Fills this screen's fields, the view model factory among them, before create builds the view
     * models from it.
     */
    override fun initDependencies() {
        DaggerFinderDocumentScannerComponent.builder()
            .sDKUIComponent(DaggerSDKUIComponent.builder().sdkComponent(GalleroSdkFacade(application).component).build())
            .build().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        // firstOrNull means a close with no pages writes a null page instead of throwing. The cast
        // to Parcelable selects putExtra's Parcelable overload.
        setResult(RESULT_OK, Intent().putExtra(SNAPPED_PAGE_EXTRA, closeSnapping.pages.firstOrNull() as Parcelable?))
        finish()
    }
}
