/*
 * Removes one event property through a proxy, using the name given in the call's name argument. A
 * missing name ends the call with MISSING_ARGUMENT and leaves the proxy untouched. Otherwise an
 * empty success follows the removal.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQRemoveEventPropertyProxy

internal class CSQRemoveEventPropertyAgent(
    private val proxy: CSQRemoveEventPropertyProxy =
        CSQRemoveEventPropertyProxy.default(),
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage,
) {

    companion object {
        val nativeExceptionMessage =
            "Failed to execute '${AgentMethod.CSQ_REMOVE_EVENT_PROPERTY}' method"

        val missingNameMessage =
            "Missing name argument for " +
                "'${AgentMethod.CSQ_REMOVE_EVENT_PROPERTY}' method"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        // A missing key and an explicit null both come back as null here. An empty string passes
        // the check and reaches the proxy as it is.
        val name = data.call.argument<String>("name")

        if (name == null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingNameMessage,
                null,
            )
        }

        // Success is returned whatever the proxy does with a name that was never set, as long as
        // the proxy does not throw.
        proxy.remove(name)
        return SuccessExecutionResponse.empty()
    }
}
