/*
 * Forwards an error log from a method call to LogErrorProxy. "description" and "error" are both
 * required and are checked in that order; each returns MISSING_ARGUMENT with its own message
 * before anything is logged. "stacktrace" and "args" are optional and reach logError as read, and
 * an empty success is returned once both required strings are present.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.LogErrorProxy

/**
 * Sends an error log with its description, error, stacktrace and arguments through the proxy.
 */
internal class LogErrorAgent(
    private val proxy: LogErrorProxy = LogErrorProxy.Factory.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    companion object {
        const val missingDescriptionMessage = "Missing string for the description parameter"
        const val missingErrorMessage = "Missing string for the error parameter"
        /**
         * This is a val because it interpolates AgentMethod.LOG_ERROR. It is given to the
         * MethodCallAgent constructor.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.LOG_ERROR}' method"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        val description = data.call.argument<String>("description")

        if (description == null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingDescriptionMessage,
                null,
            )
        }

        val error = data.call.argument<String>("error")

        // Because description is checked first, a call that lacks both values reports
        // missingDescriptionMessage, never missingErrorMessage.
        if (error == null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingErrorMessage,
                null,
            )
        }

        // Either value may be null. For example, {"description": "d", "error": "e"} alone leads to
        // logError("d", "e", null, null).
        val stacktrace = data.call.argument<String>("stacktrace")
        val args = data.call.argument<Map<String, Any>>("args")
        proxy.logError(description, error, stacktrace, args)

        return SuccessExecutionResponse.Factory.empty()
    }
}
