package io.gallero.sdk.ui.view.mrz.configuration.json

/**
 * One set value of the MRZ screen's native configuration.
 */
sealed class MrzScannerNativeParam {
    data class CancelButtonIcon(val icon: Int) : MrzScannerNativeParam()
}
