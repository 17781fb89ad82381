/*
 * Launches the barcode scanner screen: creates an SBRtuUiBarcodeScanner from the JSON
 * configuration and callbacks, starts its activity from the given Activity, then records it as the
 * active scanner.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

import android.app.Activity
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

internal class StartScannerTask(
    private val configurationAsJSON: JSONObject,
    private val resultDelegate: SBResultDelegate,
    private val resultContract: BarcodeScannerActivity.ResultContract,
    private val wrapperMapBarcodeItemCallback: ((JSONObject) -> Unit)?,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        val scanner = SBRtuUiBarcodeScanner(
            wrapperConfiguration = configurationAsJSON,
            resultDelegate = resultDelegate,
            resultContract = resultContract,
            wrapperMapBarcodeItemCallback = wrapperMapBarcodeItemCallback
        )
        scanner.createIntentAndStartActivity(activity)
        // Recorded after the activity is started, so SBRtuUi.onActivityResult can route the
        // matching request code to this scanner and then clear it; a new launch replaces any
        // previous one.
        SBRtuUi.activeScanner = scanner
    }
}
