/*
 * Pauses tracking by handing the call to a proxy, ignores any call arguments, and answers with an
 * empty success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQPauseTrackingProxy

internal class CSQPauseTrackingAgent(
    private val proxy: CSQPauseTrackingProxy =
        CSQPauseTrackingProxy.default(),
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage,
) {
    /**
     * No state is checked first, so calling this while already paused simply forwards another
     * pauseTracking request to the proxy.
     */
    override fun execute(data: ExecutionData): ExecutionResponse {
        proxy.pauseTracking()
        return SuccessExecutionResponse.empty()
    }

    companion object {
        val nativeExceptionMessage =
            "Failed to execute '${AgentMethod.CSQ_PAUSE_TRACKING}' method"
    }
}
