package io.gallero.sdk_wrapper.barcode.rtuui

import android.app.Activity
import android.content.Intent
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import licensing.LicenseStatus
import org.json.JSONObject

object SBRtuUi {

    internal var activeScanner: SBRtuUiBarcodeScanner? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Only results carrying the active scanner's request code are handled. Any other code
        // returns false so the caller can route it elsewhere.
        if (activeScanner == null || requestCode != activeScanner?.requestCode) {
            return false
        } else {
            activeScanner?.handleActivityResult(resultCode = resultCode, data = data)
            // Cleared after one result, so a repeated result with the same code is ignored.
            activeScanner = null
            return true
        }
    }

    fun onBarcodeItemMapper(
        barcodeItemUUID: String,
        barcodeMappedDataAsJSON: JSONObject? = null
    ) {
        // Looks up callbacks stored under BarcodeItem.uuid(). An unknown UUID or no active scanner
        // does nothing. The entry is not removed, so a second call for the same UUID invokes its
        // callbacks again.
        activeScanner?.barcodeMappingResults?.let { mappingResults ->
            mappingResults[barcodeItemUUID]?.let { pair ->
                barcodeMappedDataAsJSON?.let {
                    try {
                        BarcodeMappedData(it)
                    } catch (e: Exception) {
                        LoggerProvider.getLogger().e(SBWrapper.loggerTag, e.message)
                        // Unparsable JSON becomes null and ends in onError, the same as when no
                        // JSON is passed.
                        null
                    }
                }.let { mappedData ->
                    mappedData?.let { data ->
                        pair.first.onResult(data)
                    } ?: run {
                        pair.second.onError()
                    }
                }
            }
        }
    }

    /**
     * Starts the barcode scanner UI.
     *
     * @param activity                         The Activity from which the scanner UI will be started.
     * @param licenseInfo                      The SDK license information.
     * @param configurationAsJSON              JSON object containing the scanner configuration.
     * @param resultDelegate                   Delegate to handle the scanner result.
     * @param resultContract                   The callback that is triggered to return barcode scanner result.
     * @param wrapperMapBarcodeItemCallback    Optional callback for mapping barcode item. Default is `null`.
     *
     */
    fun startBarcodeScanner(
        activity: Activity,
        licenseInfo: LicenseStatus,
        configurationAsJSON: JSONObject,
        resultDelegate: SBResultDelegate,
        resultContract: BarcodeScannerActivity.ResultContract,
        wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)? = null
    ): Unit? {
        return SBWrapper.runFunction(
            licenseInfo, resultDelegate, task = StartScannerTask(
                configurationAsJSON = configurationAsJSON,
                resultDelegate = resultDelegate,
                resultContract = resultContract,
                wrapperMapBarcodeItemCallback = wrapperMapBarcodeItemCallback,
                activity = activity
            )
        )
    }
}
