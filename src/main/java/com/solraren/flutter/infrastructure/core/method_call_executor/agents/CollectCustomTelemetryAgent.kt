/*
 * Handles a method call that collects a custom telemetry value. It requires both a name and a
 * value string, forwards them to the proxy and returns an empty success. Each missing argument
 * produces its own failure message, and the proxy is reached only when both are present.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CollectCustomTelemetryProxy

internal class CollectCustomTelemetryAgent(
    private val proxy: CollectCustomTelemetryProxy = CollectCustomTelemetryProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Value is checked before name, so a call missing both reports missingValueMessage. A call
        // with only {"value": "42"} passes this check and then fails on the name.
        val value: String = data.call.argument<String>(VALUE_FIELD_NAME)
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingValueMessage,
                null
            )
        val name: String = data.call.argument<String>(NAME_FIELD_NAME)
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingNameMessage,
                null
            )

        // The arguments are read as value then name, but they are passed to the proxy by parameter
        // name, so the read order does not matter here.
        proxy.collect(name = name, value = value)

        return SuccessExecutionResponse.empty()
    }

    internal companion object {
        private const val VALUE_FIELD_NAME = "value"
        private const val NAME_FIELD_NAME = "name"

        val nativeExceptionMessage = "Failed to execute '${AgentMethod.COLLECT_CUSTOM_TELEMETRY_DATA}' method"
        const val missingValueMessage = "Missing string for the $VALUE_FIELD_NAME parameter"
        const val missingNameMessage = "Missing string for the $NAME_FIELD_NAME parameter"
    }
}
