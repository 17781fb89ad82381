/*
 * Declares one inject entry point, taking a MedicalCertificateScannerActivity.
 */
package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity

interface MedicalCertificateScannerComponent {
    fun inject(activity: MedicalCertificateScannerActivity)
}
