/*
 * Handles the start-session-replay call from Dart. execute ignores the call's arguments and
 * context, asks the StartSessionReplayProxy to start session replay and returns an empty success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.StartSessionReplayProxy

/**
 * The default proxy is built by StartSessionReplayProxy.default() when the agent is constructed.
 */
internal class StartSessionReplayAgent(
    private val proxy: StartSessionReplayProxy = StartSessionReplayProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        proxy.startSessionReplay()

        return SuccessExecutionResponse.empty()
    }

    companion object {
        /**
         * Passed up to MethodCallAgent as this agent's native-exception message.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.START_SESSION_REPLAY}' method"
    }
}
