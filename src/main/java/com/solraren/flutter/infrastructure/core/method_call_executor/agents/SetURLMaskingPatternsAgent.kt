/*
 * Handles the URL-masking call from Dart. execute reads the "patterns" list argument, hands it to
 * the SetURLMaskingPatternsProxy and returns an empty success. A null or absent list returns a
 * MISSING_ARGUMENT failure and the proxy is never called.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SetURLMaskingPatternsProxy

/**
 * The default proxy comes from SetURLMaskingPatternsProxy.default(), evaluated when the agent is
 * constructed.
 */
internal class SetURLMaskingPatternsAgent(
    private val proxy: SetURLMaskingPatternsProxy = SetURLMaskingPatternsProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // An empty list is passed on and clears the patterns.
        val patterns = data.call.argument<List<String>>("patterns")
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingPatternsMessage,
                cause = null,
            )

        // The list is passed on as read from the call. Generic types are erased, so its elements
        // are not checked to be strings here.
        proxy.setURLMaskingPatterns(patterns)

        return SuccessExecutionResponse.empty()
    }

    companion object {
        const val missingPatternsMessage = "Missing list for the patterns parameter"
        /**
         * Passed up to MethodCallAgent as this agent's native-exception message.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.SET_URL_MASKING_PATTERNS}' method"
    }
}
