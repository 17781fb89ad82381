/*
 * Handles the user-identifier call from Dart. execute reads the "userIdentifier" string argument,
 * sends it through the SendUserIdentifierProxy and returns an empty success. No context is needed,
 * so this call works whether or not a context is present.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SendUserIdentifierProxy

/**
 * The default proxy comes from SendUserIdentifierProxy.default(), evaluated when the agent is
 * constructed. A passed proxy replaces it.
 */
internal class SendUserIdentifierAgent(
    private val proxy: SendUserIdentifierProxy = SendUserIdentifierProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Only an absent or null value fails; an empty string is passed on.
        val userIdentifier = data.call.argument<String>("userIdentifier")
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingUserIdentifierMessage,
                cause = null,
            )

        // The string reaches the proxy unchanged: no trimming or length check happens here.
        proxy.send(userIdentifier)

        return SuccessExecutionResponse.empty()
    }

    companion object {
        const val missingUserIdentifierMessage = "Missing string for the userIdentifier parameter"
        /**
         * Passed up to MethodCallAgent as this agent's native-exception message.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.SEND_USER_IDENTIFIER}' method"
    }
}
