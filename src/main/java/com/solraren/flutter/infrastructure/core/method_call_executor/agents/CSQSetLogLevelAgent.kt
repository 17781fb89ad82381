/*
 * Handles a method call that sets the logging level. It reads a string argument, maps it to a
 * LogLevel value, passes that to the proxy and returns an empty success. Only a missing argument
 * fails, because any string, known or not, is accepted.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import analytics.LogLevel

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQSetLogLevelProxy

internal class CSQSetLogLevelAgent(
    private val proxy: CSQSetLogLevelProxy = CSQSetLogLevelProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    /**
     * Matching ignores case, so "WARNING" and "warn" both give WARN. Several aliases share a
     * level, such as "all" for TRACE and "important" for ERROR. Any text not listed, for example
     * "verbose", falls back to NONE rather than failing.
     */
    private fun mapLogLevel(value: String): LogLevel =
        when (value.lowercase()) {
            "trace", "all" -> LogLevel.TRACE
            "debug" -> LogLevel.DEBUG
            "info" -> LogLevel.INFO
            "warn", "warning" -> LogLevel.WARN
            "error", "important" -> LogLevel.ERROR
            "none" -> LogLevel.NONE
            else -> LogLevel.NONE
        }

    override fun execute(data: ExecutionData): ExecutionResponse {
        val rawLogLevel: String = data.call.argument<String>(LOG_LEVEL_FIELD_NAME)
            ?: return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingLogLevelMessage,
                null
            )

        // Only the mapped level reaches the proxy, never the raw string.
        proxy.setLogLevel(mapLogLevel(rawLogLevel))

        return SuccessExecutionResponse.empty()
    }

    internal companion object {
        private const val LOG_LEVEL_FIELD_NAME = "logLevel"

        val nativeExceptionMessage = "Failed to execute '${AgentMethod.CSQ_SET_LOG_LEVEL}' method"
        val missingLogLevelMessage = "Missing log level argument for '${AgentMethod.CSQ_SET_LOG_LEVEL}' method"
    }
}
