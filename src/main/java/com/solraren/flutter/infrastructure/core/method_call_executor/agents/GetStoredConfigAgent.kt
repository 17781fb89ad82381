/*
 * Answers a method call with whatever GetStoredConfigProxy.getConfig returns, wrapped unchanged in
 * a SuccessExecutionResponse. The incoming data is ignored, so this agent has no failure path of
 * its own.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.GetStoredConfigProxy

internal class GetStoredConfigAgent(
    private val proxy: GetStoredConfigProxy = GetStoredConfigProxy.Factory.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    companion object {
        /**
         * This is a val, not a const, because the template reads AgentMethod.GET_STORED_CONFIG,
         * which is not a compile-time constant.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.GET_STORED_CONFIG}' method"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        val config = proxy.getConfig()
        return SuccessExecutionResponse(config)
    }
}
