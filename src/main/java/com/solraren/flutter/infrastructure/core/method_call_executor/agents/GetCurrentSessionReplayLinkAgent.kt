/*
 * Answers a method call with the session replay link from GetCurrentSessionReplayLinkProxy. The
 * call's data is never read and nothing is validated, so the proxy's value is wrapped unchanged in
 * a SuccessExecutionResponse.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.GetCurrentSessionReplayLinkProxy

/**
 * Returns the session replay URL of the current user
 */
internal class GetCurrentSessionReplayLinkAgent(
    private val proxy: GetCurrentSessionReplayLinkProxy = GetCurrentSessionReplayLinkProxy.Factory.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    companion object {
        /**
         * This is not a const because it interpolates an AgentMethod entry. The text is handed to
         * MethodCallAgent.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.GET_CURRENT_SESSION_REPLAY_URL}' method"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        val sessionReplayURL = proxy.getCurrentSessionReplayLink()
        return SuccessExecutionResponse(sessionReplayURL)
    }
}
