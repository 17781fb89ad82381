/*
 * Builds the health insurance card camera ViewModel by passing the card scanner straight into a
 * new HealthInsuranceCardCameraViewModel on each call; no dispatchers provider is involved.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel

class HealthInsuranceCardCameraModule {
    fun provideHealthInsuranceCardCameraViewModel(healthInsuranceCardScanner: HealthInsuranceCardScanner): ViewModel =
        HealthInsuranceCardCameraViewModel(healthInsuranceCardScanner)
}
