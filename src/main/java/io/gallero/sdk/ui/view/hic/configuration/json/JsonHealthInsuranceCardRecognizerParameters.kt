package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The recognizer's settings as the health insurance card screen's JSON holds them; a null field
 * keeps the recognizer's default.
 */
@Parcelize
class JsonHealthInsuranceCardRecognizerParameters(
    var acceptedCountries: List<JsonHealthInsuranceCardCountryType>? = null,
    var minBirthYear: Int? = null,
    var maxBirthYear: Int? = null,
    var minExpirationYear: Int? = null,
    var maxExpirationYear: Int? = null,
    var maxCountryDetectionAttempts: Int? = null,
    var minEqualFrameCount: Int? = null,
    var maxAccumulatedFrameCount: Int? = null,
) : Parcelable
