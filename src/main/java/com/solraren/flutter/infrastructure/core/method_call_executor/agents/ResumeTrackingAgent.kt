/*
 * Handles the resume-tracking call from Dart. execute ignores the call's arguments and context,
 * asks the ResumeTrackingProxy to resume tracking and returns an empty success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.ResumeTrackingProxy

/**
 * The default proxy is built by ResumeTrackingProxy.default() when the agent is constructed.
 */
internal class ResumeTrackingAgent(
    private val proxy: ResumeTrackingProxy = ResumeTrackingProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        proxy.resumeTracking()

        return SuccessExecutionResponse.empty()
    }

    companion object {
        /**
         * Passed up to MethodCallAgent as this agent's native-exception message.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.RESUME_TRACKING}' method"
    }
}
