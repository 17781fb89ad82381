/*
 * Handles a method call that collects an API call by name. The name string is the only argument;
 * it goes to the proxy's collect, and the reply is an empty success. Without a name the call fails
 * with missingNameMessage and the proxy is not reached.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CollectAPICallProxy

internal class CollectAPICallAgent(
    private val proxy: CollectAPICallProxy = CollectAPICallProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        val name: String = data.call.argument<String>(NAME_FIELD_NAME)
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingNameMessage,
                null
            )

        // Only the name is forwarded, and any other keys in the call's arguments are ignored.
        proxy.collect(name = name)

        return SuccessExecutionResponse.empty()
    }

    internal companion object {
        private const val NAME_FIELD_NAME = "name"

        val nativeExceptionMessage = "Failed to execute '${AgentMethod.COLLECT_API_CALL}' method"
        const val missingNameMessage = "Missing string for the $NAME_FIELD_NAME parameter"
    }
}
