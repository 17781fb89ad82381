/*
 * Answers a method call with the user ID from GetUserIdProxy, wrapped unchanged in a
 * SuccessExecutionResponse. No arguments are read, so this agent itself never returns a failure
 * response.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.GetUserIdProxy

/**
 * Returns a string containing the user ID of the current user
 */
internal class GetUserIdAgent(
    private val proxy: GetUserIdProxy = GetUserIdProxy.Factory.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    companion object {
        /**
         * This stays a val because an enum entry inside a string template is not a compile-time
         * constant. It is passed to the MethodCallAgent constructor.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.GET_USER_ID}' method"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        val userId = proxy.getUserId()
        return SuccessExecutionResponse(userId)
    }
}
