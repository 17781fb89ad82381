/*
 * Resets the user identity through a proxy when the matching channel call arrives and answers with
 * an empty success. The call's arguments are not read.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQResetIdentityProxy

internal class CSQResetIdentityAgent(
    private val proxy: CSQResetIdentityProxy =
        CSQResetIdentityProxy.default(),
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage,
) {
    /**
     * This method does not require a prior identify call. It forwards resetIdentity
     * unconditionally, and any exception from the proxy propagates out of execute.
     */
    override fun execute(data: ExecutionData): ExecutionResponse {
        proxy.resetIdentity()
        return SuccessExecutionResponse.empty()
    }

    companion object {
        val nativeExceptionMessage =
            "Failed to execute '${AgentMethod.CSQ_RESET_IDENTITY}' method"
    }
}
