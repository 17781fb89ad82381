/*
 * Agent for the listen-to-link-change method call: it calls its proxy's onSessionReplayLinkChange
 * and answers the call at once with an empty success, ignoring the call's data.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.OnSessionReplayLinkChangeProxy
import io.flutter.plugin.common.MethodChannel

/**
 * Each later session replay link is sent to Dart over the channel as
 * "requestSessionReplayUrlChange".
 */
internal class ListenToSessionReplayLinkChangeAgent(
    private val proxy: OnSessionReplayLinkChangeProxy,
) : MethodCallAgent(nativeExceptionMessage) {

    /**
     * Used by MethodCallAgent.of, which passes the method channel so the default proxy can reach
     * Dart.
     */
    constructor(channel: MethodChannel) : this(OnSessionReplayLinkChangeProxy.default(channel = channel))

    override fun execute(data: ExecutionData): ExecutionResponse {
        proxy.onSessionReplayLinkChange()

        return SuccessExecutionResponse.empty()
    }

    companion object {
        /**
         * Names the agent's method; safeExecute returns it when execute throws.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.LISTEN_TO_SESSION_REPLAY_LINK_CHANGE}' method"
    }
}
