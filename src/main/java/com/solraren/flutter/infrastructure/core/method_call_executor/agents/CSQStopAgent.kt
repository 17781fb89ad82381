/*
 * Handles the stop method call by calling the proxy's stop and returning an empty success. It
 * reads no arguments and has no failure path of its own.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQStopProxy

internal class CSQStopAgent(
    private val proxy: CSQStopProxy = CSQStopProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Arguments and context in data are ignored, so a call of any shape reaches stop.
        proxy.stop()

        return SuccessExecutionResponse.empty()
    }

    internal companion object {
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.CSQ_STOP}' method"
    }
}
