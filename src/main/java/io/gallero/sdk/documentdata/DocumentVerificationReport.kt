package io.gallero.sdk.documentdata

import org.json.JSONArray
import org.json.JSONObject

/**
 * Whether the parts of a document agree with each other, with a message for each check that failed.
 */
class DocumentVerificationReport(
    val verificationPassed: Boolean,
    val failedChecks: List<String>,
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("verificationPassed", verificationPassed)
        put("failedChecks", JSONArray(failedChecks))
    }
}
