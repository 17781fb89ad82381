/*
 * Runs a MethodCallAgent on the call data and reports the outcome back to Flutter through the
 * MethodChannel.Result, turning each response type into the matching channel reply.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor

import com.solraren.flutter.infrastructure.core.method_call_executor.agents.MethodCallAgent
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.NotAvailableExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import io.flutter.plugin.common.MethodChannel

class MethodCallExecutor {

    fun execute(
        agent: MethodCallAgent,
        data: ExecutionData,
        result: MethodChannel.Result,
    ) {
        val executionResponse = agent.safeExecute(data)
        // A success sends its result payload, a failure sends an error coded by its reason with
        // its message and cause, and not-available answers notImplemented.
        when (executionResponse) {
            is SuccessExecutionResponse -> result.success(executionResponse.result)
            is FailedExecutionResponse -> result.error(executionResponse.reason.code, executionResponse.message, executionResponse.cause)
            is NotAvailableExecutionResponse -> result.notImplemented()
        }
    }
}
