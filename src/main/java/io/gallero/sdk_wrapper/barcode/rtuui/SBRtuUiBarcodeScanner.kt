/*
 * Wraps the ready-to-use barcode scanner screen. It builds the screen configuration from the
 * wrapper JSON, and it can route per-item mapping out to the host through a JSON callback. When a
 * host callback is given and the use case is single or multiple scanning, a mapper is installed
 * that calls the static mapBarcodeItemCallback. That callback parks the SDK's result and error
 * callbacks in barcodeMappingResults under the item's uuid until SBRtuUi.onBarcodeItemMapper
 * answers them. handleResult clears both the pending map and the static callback before reporting
 * the activity result to the delegate.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.helpers.SBRtuBarcodeScannerBarcodeItemMapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBRtuUiBarcodeScanner(
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate,
    resultContract: BarcodeScannerActivity.ResultContract,
    private val wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
) : SBRtuUiBase<BarcodeScannerScreenConfiguration, BarcodeScannerActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = resultContract,
    requestCode = 280302
) {
    /**
     * Parsed from the wrapper JSON; setupBarcodeMapping then mutates this object in place during
     * init.
     */
    override val configuration =
        BarcodeScannerScreenConfiguration(
            wrapperConfiguration
        )

    /**
     * Pending mapping requests keyed by BarcodeItem.uuid(); a second request for the same uuid
     * overwrites the first pair, so only the latest callbacks can be answered.
     */
    var barcodeMappingResults: MutableMap<String, Pair<BarcodeMappingResultCallback, BarcodeMappingErrorCallback>> =
        mutableMapOf()

    /**
     * Captured before the init block runs, so it keeps the value from the wrapper JSON even though
     * setupBarcodeMapping then forces returnBarcodeImage to true; handleResult uses this captured
     * value when serializing.
     */
    private val returnBarcodeImage =
        configuration.scannerConfiguration.returnBarcodeImage

    init {
        // The callback is shared across instances, so it is reset first; otherwise a previous
        // scanner's callback would stay active when this one registers none.
        mapBarcodeItemCallback = null
        setupBarcodeMapping()
    }

    companion object {
        /**
         * Static hook read by SBRtuBarcodeScannerBarcodeItemMapper; it stays null unless
         * registerMapBarcodeItemCallback ran for the current scanner.
         */
        var mapBarcodeItemCallback: ((BarcodeItem, BarcodeMappingResultCallback, BarcodeMappingErrorCallback) -> Unit)? =
            null
    }
    override fun handleResult(activityResult: BarcodeScannerActivity.Result) {
        // Drops unanswered mapping callbacks and the static hook, so later onBarcodeItemMapper
        // calls find nothing to answer.
        barcodeMappingResults.clear()
        mapBarcodeItemCallback = null
        if (activityResult.resultOk) {
            // A successful result with no payload is reported as a failure; otherwise the result
            // is serialized and then closed by use.
            activityResult.result?.let {
                SBResultDelegate.sendResultWithStatusOnMainThread(
                    resultDelegate,
                    it.use { result ->
                        result.toJson(
                            ToJsonConfiguration(returnBarcodeImage)
                        )
                    }
                )
            } ?: run {
                handleFailureResult()
            }
        } else {
            // Non-OK results are passed on as a cancellation carrying the activity's result code.
            sendCanceledResult(activityResult.resultCode)
        }
    }

    private fun setupBarcodeMapping() {
        if (wrapperMapBarcodeItemCallback != null) {
            // Use cases other than single and multiple scanning get no mapper, and the static hook
            // stays null.
            when (configuration.useCase) {
                is SingleScanningMode -> {
                    registerMapBarcodeItemCallback()
                    (configuration.useCase as SingleScanningMode)
                        .barcodeInfoMapping
                        .barcodeItemMapper = SBRtuBarcodeScannerBarcodeItemMapper()
                }

                is MultipleScanningMode -> {
                    registerMapBarcodeItemCallback()
                    (configuration.useCase as MultipleScanningMode)
                        .barcodeInfoMapping
                        .barcodeItemMapper = SBRtuBarcodeScannerBarcodeItemMapper()
                }

                else -> {}
            }
        }
        // Set regardless of mapping, after returnBarcodeImage was already captured from the
        // original configuration.
        configuration.scannerConfiguration.returnBarcodeImage = true
    }

    private fun registerMapBarcodeItemCallback() {
        LoggerProvider.getLogger().i(
            /* tag = */ SBWrapper.loggerTag,
            /* message = */ "BarcodeItemMapper callback is set"
        )
        // Stores the SDK callbacks under the item's uuid, then sends the item as JSON without its
        // image to the host, which answers later through SBRtuUi.onBarcodeItemMapper with the same
        // uuid.
        mapBarcodeItemCallback = { barcodeItem, resultCallback, errorCallback ->
            barcodeMappingResults[barcodeItem.uuid()] = Pair(resultCallback, errorCallback)
            wrapperMapBarcodeItemCallback?.invoke(barcodeItem.toJson(ToJsonConfiguration(false)))
        }
    }
}
