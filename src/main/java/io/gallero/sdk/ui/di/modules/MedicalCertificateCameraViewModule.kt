/*
 * Builds the medical certificate camera ViewModel from the certificate scanner and a dispatchers
 * provider, creating a new one on each call; the module holds no state.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.mc.MedicalCertificateScanner
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel

class MedicalCertificateCameraViewModule {
    fun provideMedicalCertificateScannerViewModel(
        medicalCertificateScanner: MedicalCertificateScanner,
        dispatchersProvider: IDispatchersProvider,
    ): ViewModel = MedicalCertificateCameraViewModel(medicalCertificateScanner, dispatchersProvider)
}
