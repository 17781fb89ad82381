/*
 * Holds the outcome of setting up a session: SDK build identifiers plus an optional warnings map,
 * consumer session ID and the fields of a validate response. It renders itself as JSON through
 * Gson.
 */
package pridanix

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class SessionSetupResponse(
        @SerializedName("sdkBuildVersion") val sdkBuildVersion: String,
        @SerializedName("sdkBuildNumber") val sdkBuildNumber: String,
        @SerializedName("warnings") var warnings: Map<String, Boolean>? = null,
        @SerializedName("consumerSessionId") var consumerSessionId: String? = null,
        @SerializedName("validateResponseValidated") var validateResponseValidated: Boolean? = null,
        @SerializedName("validateResponseActionCode") var validateResponseActionCode: String? = null,
        @SerializedName("validateResponseErrorDescription") var validateResponseErrorDescription: String? = null,
        @SerializedName("validateResponseErrorNumber") var validateResponseErrorNumber: String? = null
) {

    fun toJson(): String {
        // Nulls are serialized, so every optional field still appears in the output, as null when
        // unset. The JSON is also pretty-printed.
        return GsonInstrumentation.toJson(GsonBuilder().serializeNulls().setPrettyPrinting().create(), this)
    }
}
