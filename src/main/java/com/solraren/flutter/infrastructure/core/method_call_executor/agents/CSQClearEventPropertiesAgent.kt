/*
 * Handles the clear-event-properties channel call by handing it to a proxy and answering with an
 * empty success. Nothing is read from the incoming call, so any arguments sent with it are
 * ignored.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQClearEventPropertiesProxy

internal class CSQClearEventPropertiesAgent(
    private val proxy: CSQClearEventPropertiesProxy =
        CSQClearEventPropertiesProxy.default(),
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage,
) {

    /**
     * No check runs before the proxy call, and nothing here catches an exception thrown by
     * proxy.clear, so such an exception leaves execute unhandled.
     */
    override fun execute(data: ExecutionData): ExecutionResponse {
        proxy.clear()
        return SuccessExecutionResponse.empty()
    }

    companion object {
        val nativeExceptionMessage =
            "Failed to execute '${AgentMethod.CSQ_CLEAR_EVENT_PROPERTIES}' method"
    }
}
