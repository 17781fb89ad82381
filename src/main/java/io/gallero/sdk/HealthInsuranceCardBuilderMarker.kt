package io.gallero.sdk

import android.app.Application
import licensing.LicenseStatus

/**
 * An SDK initializer: initialize() sets the SDK up and returns the licence status.
 */
interface HealthInsuranceCardBuilderMarker {
    fun initialize(application: Application): LicenseStatus
}
