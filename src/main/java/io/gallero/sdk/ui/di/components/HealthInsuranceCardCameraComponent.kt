/*
 * Declares one inject entry point, taking a HealthInsuranceCardScannerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity

interface HealthInsuranceCardCameraComponent {
    fun inject(activity: HealthInsuranceCardScannerActivity)
}
