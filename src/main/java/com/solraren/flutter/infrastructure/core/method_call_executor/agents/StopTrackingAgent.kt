/*
 * Handles the stop-tracking call from Dart. execute ignores the call's arguments and context, asks
 * the StopTrackingProxy to stop tracking and returns an empty success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.StopTrackingProxy

/**
 * The default proxy is built by StopTrackingProxy.default() when the agent is constructed.
 */
internal class StopTrackingAgent(
    private val proxy: StopTrackingProxy = StopTrackingProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        proxy.stopTracking()

        return SuccessExecutionResponse.empty()
    }

    companion object {
        /**
         * Passed up to MethodCallAgent as this agent's native-exception message.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.STOP_TRACKING}' method"
    }
}
