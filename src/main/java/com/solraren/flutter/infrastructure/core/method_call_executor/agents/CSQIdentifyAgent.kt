/*
 * Passes an identify call to a proxy, using the user identifier taken from the call arguments. The
 * agent answers MISSING_ARGUMENT when the identifier is absent and an empty success otherwise.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQIdentifyProxy

internal class CSQIdentifyAgent(
    private val proxy: CSQIdentifyProxy =
        CSQIdentifyProxy.default(),
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage,
) {

    companion object {
        val nativeExceptionMessage =
            "Failed to execute '${AgentMethod.CSQ_IDENTIFY}' method"

        val missingIdentityMessage =
            "Missing identity argument for '${AgentMethod.CSQ_IDENTIFY}' method"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        // The value is read under the key userIdentifier, although the failure message calls it
        // the identity argument. A missing key and an explicit null both give null and end the
        // call below. An empty string is not null, so it reaches the proxy unchanged.
        val userIdentifier = data.call.argument<String>("userIdentifier")

        if (userIdentifier == null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingIdentityMessage,
                null,
            )
        }

        proxy.identify(userIdentifier)

        return SuccessExecutionResponse.empty()
    }
}
