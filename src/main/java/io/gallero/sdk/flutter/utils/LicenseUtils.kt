package io.gallero.sdk.flutter.utils

import Xd.c_2
import Xd.d_2
import com.google.gson.JsonObject

/**
 * Maps the license info of the Gallero SDK to a flat JSON object that can be passed through Flutter
 */
internal fun c_2.getLicenseStatusJson() = let { licenseStatus ->
    JsonObject().apply {
        addProperty("isLicenseValid", licenseStatus.d())
        addProperty("licenseStatus", licenseStatus.c().toJson())
        // expiration date as epoch milliseconds
        val expiration = licenseStatus.a()
        // A null expiration is written as JSON null, so the key is always present.
        addProperty("licenseExpirationDate", expiration?.time)
        addProperty("licenseStatusMessage", licenseStatus.b())
    }
}

/**
 * No else branch, so a new d_2 value fails compilation until it is mapped here.
 */
fun d_2.toJson() = when (this) {
    d_2.StatusOkay -> "Okay"
    d_2.StatusTrial -> "Trial"
    d_2.StatusFailureNotSet -> "NotSet"
    d_2.StatusFailureCorrupted -> "Corrupted"
    d_2.StatusFailureWrongOS -> "WrongOS"
    d_2.StatusFailureAppIDMismatch -> "AppIDMismatch"
    d_2.StatusFailureExpired -> "Expired"
}
