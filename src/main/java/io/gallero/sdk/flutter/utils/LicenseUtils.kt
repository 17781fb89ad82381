package io.gallero.sdk.flutter.utils

import licensing.LicenseState
import licensing.LicenseStatus
import com.google.gson.JsonObject

/**
 * Maps the license info of the Gallero SDK to a flat JSON object that can be passed through Flutter
 */
internal fun LicenseStatus.getLicenseStatusJson() = let { licenseStatus ->
    JsonObject().apply {
        addProperty("isLicenseValid", licenseStatus.isValid)
        addProperty("licenseStatus", licenseStatus.status.toJson())
        // expiration date as epoch milliseconds
        val expiration = licenseStatus.expirationDate
        // A null expiration is written as JSON null, so the key is always present.
        addProperty("licenseExpirationDate", expiration?.time)
        addProperty("licenseStatusMessage", licenseStatus.errorMessage)
    }
}

/**
 * No else branch, so a new LicenseState value fails compilation until it is mapped here.
 */
fun LicenseState.toJson() = when (this) {
    LicenseState.StatusOkay -> "Okay"
    LicenseState.StatusTrial -> "Trial"
    LicenseState.StatusFailureNotSet -> "NotSet"
    LicenseState.StatusFailureCorrupted -> "Corrupted"
    LicenseState.StatusFailureWrongOS -> "WrongOS"
    LicenseState.StatusFailureAppIDMismatch -> "AppIDMismatch"
    LicenseState.StatusFailureExpired -> "Expired"
}
