/*
 * Checks a product-analytics configure call and passes it on to a proxy. The checks run in a fixed
 * order: the Android context first, then the environmentId string, then the options map. The first
 * missing value ends the call with a FailedExecutionResponse that carries the matching reason and
 * message, so a call lacking both environmentId and options reports only environmentId. The proxy
 * is reached only when all three values are present, and an empty success is returned after it.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQConfigureProductsAnalyticsProxy

internal class CSQConfigureProductsAnalyticsAgent(
    private val proxy: CSQConfigureProductsAnalyticsProxy =
        CSQConfigureProductsAnalyticsProxy.default(),
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage,
) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // The context comes from the execution data, not from the call arguments, so it can be
        // absent even when every argument is sent. That case is reported as NO_CONTEXT rather than
        // MISSING_ARGUMENT.
        val context = data.context
        if (context == null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.NO_CONTEXT,
                missingContextMessage,
                null,
            )
        }

        val environmentId = data.call.argument<String>("environmentId")
        if (environmentId == null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingEnvironmentIdMessage,
                null,
            )
        }

        // The options map is passed on as received, and its keys are not inspected. An empty map
        // is not null, so it passes this check.
        val options = data.call.argument<Map<String, Any?>>("options")
        if (options == null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingOptionsMessage,
                null,
            )
        }

        proxy.configure(
            context = context,
            environmentId = environmentId,
            options = options,
        )

        return SuccessExecutionResponse.empty()
    }

    companion object {
        val nativeExceptionMessage =
            "Failed to execute '${AgentMethod.CSQ_CONFIGURE_PA}' method"

        val missingContextMessage =
            "Cannot call '" +
                AgentMethod.CSQ_CONFIGURE_PA +
                "' without context."

        val missingEnvironmentIdMessage =
            "Cannot call '" +
                AgentMethod.CSQ_CONFIGURE_PA +
                "' without environmentId."

        val missingOptionsMessage =
            "Cannot call '" +
                AgentMethod.CSQ_CONFIGURE_PA +
                "' without options."
    }
}
