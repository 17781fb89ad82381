/*
 * Wires the Mrz camera. One method makes a new MrzScanningSession per call, and the ViewModel
 * method takes a session as a parameter, so whether sessions are shared depends on how the caller
 * supplies them.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel
import io.gallero.sdk.ui.view.mrz.MrzScanningSession

class MrzModule {
    fun provideMrzCameraViewModel(mrzScanner: MrzScanner, mrzScanningSession: MrzScanningSession): ViewModel =
        MrzCameraViewModel(mrzScanner, mrzScanningSession)

    @JvmName("provideMrzScanningSession\$rtu_ui_bundle_release")
    fun provideMrzScanningSession(): MrzScanningSession = MrzScanningSession()
}
