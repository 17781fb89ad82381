/*
 * Handles the call that triggers a replay for the current session. execute reads the "name" string
 * argument, passes it to the TriggerReplayForCurrentSessionProxy and returns an empty success. A
 * null or absent name returns a MISSING_ARGUMENT failure, and no context is needed.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.TriggerReplayForCurrentSessionProxy

/**
 * The default proxy comes from TriggerReplayForCurrentSessionProxy.default(), evaluated when the
 * agent is constructed.
 */
internal class TriggerReplayForCurrentSessionAgent(
    private val proxy: TriggerReplayForCurrentSessionProxy = TriggerReplayForCurrentSessionProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Only an absent or null value fails; an empty string is passed on.
        val name = data.call.argument<String>("name")
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingNameMessage,
                cause = null,
            )

        // The name reaches the proxy unchanged; it is not trimmed or checked further here.
        proxy.trigger(name)

        return SuccessExecutionResponse.empty()
    }

    companion object {
        const val missingNameMessage = "Missing string for the name parameter"
        /**
         * Passed up to MethodCallAgent as this agent's native-exception message.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.TRIGGER_REPLAY_FOR_CURRENT_SESSION}' method"
    }
}
