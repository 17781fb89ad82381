/*
 * Flattens a ValidateResponse into a record of plain strings and renders it as JSON. The secondary
 * constructor maps each field, taking the action code from the companion's toStatusString. Where
 * the source value, the payment or its extended data is missing, it stores an empty string, so
 * every property ends up non-null. toJson then serializes the record with a default Gson.
 */
package pridanix

import validation.ValidateResponse
import validation.ValidateStatus
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class StepUpValidateResponse(
    @SerializedName("actionCode") val actionCode: String,
    @SerializedName("errorDescription") val errorDescription: String,
    @SerializedName("errorNumber") val errorNumber: String,
    @SerializedName("payment") val payment: String,
    @SerializedName("validated") val validated: String,
    @SerializedName("processorTransactionId") val processorTransactionId: String,
    @SerializedName("extendedDataCavv") val extendedDataCavv: String,
    @SerializedName("extendedDataEciFlag") val extendedDataEciFlag: String,
    @SerializedName("extendedDataEnrolled") val extendedDataEnrolled: String,
    @SerializedName("extendedDataPaResStatus") val extendedDataPaResStatus: String,
    @SerializedName("extendedDataSignatureVerification") val extendedDataSignatureVerification: String,
    @SerializedName("extendedDataXid") val extendedDataXid: String,
    @SerializedName("type") val type: String
    ) {

    /**
     * The payment property always gets fixed text, while the real payment details go into
     * processorTransactionId, type and the extendedData fields. errorNumber and validated are
     * turned into text by string templates rather than the empty-string fallback.
     */
    constructor(validateResponse: ValidateResponse) : this(
        actionCode = toStatusString(validateResponse),
        errorDescription = validateResponse.errorDescription ?: "",
        errorNumber = "${validateResponse.errorNumber}",
        payment = "see extended data",
        validated = "${validateResponse.isValidated}",
        processorTransactionId = validateResponse.payment?.processorTransactionId ?: "",
        extendedDataCavv =  validateResponse.payment?.extendedData?.cavv ?: "",
        extendedDataEciFlag = validateResponse.payment?.extendedData?.eciFlag ?: "",
        extendedDataEnrolled = validateResponse.payment?.extendedData?.enrolled ?: "",
        extendedDataPaResStatus = validateResponse.payment?.extendedData?.paResStatus ?: "",
        extendedDataSignatureVerification = validateResponse.payment?.extendedData?.signatureVerification ?: "",
        extendedDataXid = validateResponse.payment?.extendedData?.xid ?: "",
        type = validateResponse.payment?.type ?: ""
    )

    fun toJson(): String {
        // Unlike SessionSetupResponse, this uses a default Gson, so the output is compact, and
        // with Gson's defaults any null field would be left out.
        return GsonInstrumentation.toJson(Gson(), this)
    }

    companion object {
        fun toStatusString(validateResponse: ValidateResponse): String {
            // Each of the six listed ValidateStatus values maps to its own name, and any other
            // action code falls to the else branch and gives UNKNOWN.
            return when (validateResponse.actionCode) {
                ValidateStatus.SUCCESS -> "SUCCESS"
                ValidateStatus.CANCEL -> "CANCEL"
                ValidateStatus.NOACTION -> "NOACTION"
                ValidateStatus.FAILURE -> "FAILURE"
                ValidateStatus.ERROR -> "ERROR"
                ValidateStatus.TIMEOUT -> "TIMEOUT"
                else -> { "UNKNOWN" }
            }
        }
    }

}
