/*
 * Launches the multi-page scanner and turns its activity result into Result. newIntent nests the
 * configuration's two parcelables in a bundle under CUSTOM_CONFIGURATION. closeSnapping writes the
 * pages and settings back under SNAPPED_PAGE_EXTRA and SNAPPED_SETTINGS_EXTRA, and ResultContract
 * reads those keys out. extractResult delegates to ResultContract, so both routes give the same
 * Result.
 */
package io.gallero.sdk.ui.view.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration

/**
 * Multi-page document scanner screen; launched with a DocumentScannerConfiguration and returns the
 * snapped pages with the screen's settings.
 */
class DocumentScannerActivity : BaseDocumentScannerActivity() {

    /**
     * resultCode keeps the raw code, and the two flags mark the codes 501 and 502.
     */
    data class Result(override val resultCode: Int,
                      override val result: List<Page>?,
                      val settings: DocumentScannerSettings,
                      override val isLicenseInvalid: Boolean,
                      override val sdkIsNotInitialized: Boolean) : GalleroActivityResult<List<Page>>

    class ResultContract : ActivityResultContract<DocumentScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: DocumentScannerConfiguration): Intent = newIntent(context, input)

        /**
         * Pages come back only with RESULT_OK and an intent, but settings are read from any intent
         * and fall back to the defaults. For example, a cancel with no intent gives pages null and
         * settings (true, false, false).
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val ok = resultCode == Activity.RESULT_OK && intent != null
            return Result(
                resultCode,
                if (ok) intent!!.getParcelableArrayListExtra<Page>(SNAPPED_PAGE_EXTRA) else null,
                intent?.getParcelableExtra(SNAPPED_SETTINGS_EXTRA) ?: DocumentScannerSettings(),
                resultCode == NFBaseActivity.RESULT_LICENSE_INVALID,
                resultCode == NFBaseActivity.RESULT_SDK_NOT_INITIALIZED
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        const val SNAPPED_PAGE_EXTRA = "SNAPPED_PAGE_EXTRA"
        const val SNAPPED_SETTINGS_EXTRA = "SNAPPED_SETTINGS_EXTRA"

        @JvmStatic
        fun newIntent(context: Context, configuration: DocumentScannerConfiguration): Intent =
            Intent(context, DocumentScannerActivity::class.java).putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                putParcelable("CUSTOM_CONFIGURATION", configuration.params)
                putParcelable("NATIVE_CUSTOM_CONFIGURATION", configuration.nativeParams)
            })

        /**
         * Closes the running screen: as cancelled, or with the pages snapped so far when
         * [keepResult] is set.
         */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            // The broadcast carries this class's name, so only a running DocumentScannerActivity
            // reacts. keepResult leads to finishCurrentState rather than cancel.
            NFBaseActivity.forceCloseInternal(context, DocumentScannerActivity::class.java, keepResult)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun initDependencies() {
        // Injects this screen's fields from a component built on top of the SDK's own component.
        // This runs inside performOnCreate, before create.
        DaggerDocumentScannerComponent.builder()
            .sDKUIComponent(DaggerSDKUIComponent.builder().sdkComponent(GalleroSdkFacade(application).component).build())
            .build().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Goes through performOnCreate so the terminate check and injection run before any UI is
        // built.
        performOnCreate(savedInstanceState)
    }

    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        // The pages are copied into an ArrayList because putParcelableArrayListExtra accepts only
        // that type.
        setResult(RESULT_OK, Intent()
            .putParcelableArrayListExtra(SNAPPED_PAGE_EXTRA, ArrayList(closeSnapping.pages))
            .putExtra(SNAPPED_SETTINGS_EXTRA, closeSnapping.settings))
        finish()
    }
}
