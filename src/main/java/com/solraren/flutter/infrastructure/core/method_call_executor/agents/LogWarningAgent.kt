/*
 * Forwards a warning log from a method call to LogWarningProxy. Only "description" is required;
 * when it is missing execute returns MISSING_ARGUMENT and the proxy is not called. "stacktrace"
 * and "args" are optional and are passed as read, and an empty success response follows a
 * forwarded warning.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.LogWarningProxy

/**
 * Sends a warning log with its description, stacktrace and arguments through the proxy.
 */
internal class LogWarningAgent(
    private val proxy: LogWarningProxy = LogWarningProxy.Factory.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    companion object {
        const val missingDescriptionMessage = "Missing string for the description parameter"
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.LOG_WARNING}' method"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        val description = data.call.argument<String>("description")

        // If description is missing, the warning is dropped and the caller gets
        // missingDescriptionMessage, whatever stacktrace or args it sent.
        if (description == null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingDescriptionMessage,
                null,
            )
        }

        // Both values may be null. For example, {"description": "w"} alone reaches logWarning("w",
        // null, null).
        val stacktrace = data.call.argument<String>("stacktrace")
        val args = data.call.argument<Map<String, Any>>("args")
        proxy.logWarning(description, stacktrace, args)

        return SuccessExecutionResponse.Factory.empty()
    }
}
