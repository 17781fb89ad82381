/*
 * Declares the public batch barcode scanner activity on top of its internal base: a typed Result,
 * a contract that builds it, static helpers to launch, force-close and read the result, and the
 * dependency wiring. initDependencies reads the data mapper class from the launching Intent and
 * builds the Dagger components that inject this activity, and onCreate hands off to
 * performOnCreate.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui.di.components.DaggerBatchBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeScannerResult
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * Batch barcode scanner screen; launched with a BatchBarcodeScannerConfiguration, it collects
 * barcodes in its list until submitted and returns them as a Result.
 */
class BatchBarcodeScannerActivity : InternalBatchBarcodeScannerActivity() {

    /**
     * Its fields match InternalResult one for one, and result is nullable.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScannerResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
    ) : InternalResult

    class ResultContract : InternalResultContract<Result>(BatchBarcodeScannerActivity::class.java) {
        /**
         * Packs the parts that the base contract has parsed into a Result, in constructor order.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScannerResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ) = Result(resultCode, result, isLicenseInvalid, sdkIsNotInitialized, isAutoCancelledByTimeout)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Puts this activity's class and the configuration into the Intent; start it for a result
         * and read that back with extractResult.
         */
        @JvmStatic
        fun newIntent(context: Context, configuration: BatchBarcodeScannerConfiguration): Intent =
            newIntentInternal(context, BatchBarcodeScannerActivity::class.java, configuration)

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, BatchBarcodeScannerActivity::class.java)
        }

        /**
         * Builds a new ResultContract on each call and lets it parse the code and the data.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun initDependencies() {
        // The extra is read back as a Serializable and cast without a check, so when it is absent
        // the class is null and goes to BatchBarcodeModule as is. The SDK component built from the
        // application's facade is nested in the UI component, and inject fills this activity.
        @Suppress("UNCHECKED_CAST")
        val dataMapperClass = intent.getSerializableExtra(FORMATTED_DATA_MAPPER) as Class<out FormattedBarcodeDataMapper>?
        DaggerBatchBarcodeCameraComponent.builder().barcodeModule(BarcodeModule()).batchBarcodeModule(BatchBarcodeModule(dataMapperClass))
            .sDKUIComponent(DaggerSDKUIComponent.builder().sdkComponent(GalleroSdkFacade(application).component).build())
            .build().inject(this)
    }

    /**
     * Setup runs through performOnCreate, which gets the saved state; super.onCreate is not called
     * here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }
}
