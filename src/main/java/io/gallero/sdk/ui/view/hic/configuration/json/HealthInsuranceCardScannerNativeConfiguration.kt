package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import kotlinx.parcelize.Parcelize

/**
 * The health insurance card screen's settings that its JSON cannot hold: the cancel button's icon
 * and the recognizer's configuration; a null one is not set.
 */
@Parcelize
class HealthInsuranceCardScannerNativeConfiguration(
    @JvmField var cancelButtonIcon: Int? = null,
    @JvmField var configuration: EuropeanHealthInsuranceCardRecognizerConfiguration? = null,
) : Parcelable {
    fun setCancelButtonIcon(value: Int) { cancelButtonIcon = value }
    fun setConfiguration(value: EuropeanHealthInsuranceCardRecognizerConfiguration) { configuration = value }
}
