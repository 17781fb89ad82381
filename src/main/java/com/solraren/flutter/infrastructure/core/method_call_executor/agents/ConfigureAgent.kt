/*
 * Turns the arguments map of a configure call into an AutoStartConfig and passes it to
 * ConfigureProxy. Validation runs in two steps: first the map, then the
 * isSessionReplayAutoStartEnabled flag. Either failure returns MISSING_ARGUMENT with its own
 * message and never calls the proxy. Only a Boolean flag reaches configure, after which an empty
 * success is returned.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import config.AutoStartConfig

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.ConfigureProxy

/**
 * Configures the SDK from the method call arguments.
 */
internal class ConfigureAgent(
    private val proxy: ConfigureProxy = ConfigureProxy.Factory.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    companion object {
        const val missingArgumentsMessage = "Configure requires arguments"
        const val missingIsSessionReplayAutoStartEnabledMessage = "Configure requires isSessionReplayAutoStartEnabled parameter"
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.CONFIGURE}' method"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        // The safe cast gives null both when no arguments were sent and when they are not a map,
        // such as a bare string. Both cases report missingArgumentsMessage.
        val arguments = data.call.arguments as? Map<*, *>
        if (arguments == null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingArgumentsMessage,
                null,
            )
        }
        // Other entries in the map are ignored. A non-Boolean value, such as the string "true",
        // casts to null and is reported as missing, just like an absent key.
        val isSessionReplayAutoStartEnabled = arguments["isSessionReplayAutoStartEnabled"] as? Boolean
        if (isSessionReplayAutoStartEnabled != null) {
            val config = AutoStartConfig(isSessionReplayAutoStartEnabled)
            proxy.configure(config)
        } else {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingIsSessionReplayAutoStartEnabledMessage,
                null,
            )
        }
        return SuccessExecutionResponse.Factory.empty()
    }
}
