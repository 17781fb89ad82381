/*
 * Handles the addUserProperties channel call: the call's whole argument is read as a property map
 * and forwarded as is to the proxy, followed by an empty success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQAddUserPropertiesProxy

internal class CSQAddUserPropertiesAgent(
    private val proxy: CSQAddUserPropertiesProxy = CSQAddUserPropertiesProxy.default()
) : MethodCallAgent(
    nativeExceptionMessage = Companion.nativeExceptionMessage
) {
    override fun execute(data: ExecutionData): ExecutionResponse {
        // Non-map arguments, including none at all, fail with MISSING_ARGUMENT; an empty map is
        // still forwarded, with no checks on key or value types.
        val properties = data.call.arguments as? Map<*, *>
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingPropertiesMessage,
                cause = null
            )

        proxy.add(properties)
        return SuccessExecutionResponse.empty()
    }

    companion object {
        /**
         * The enum constant prints as its name, giving Failed to execute 'CSQ_ADD_USER_PROPERTIES'
         * method.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.CSQ_ADD_USER_PROPERTIES}' method"
        val missingPropertiesMessage = "Missing properties argument for '${AgentMethod.CSQ_ADD_USER_PROPERTIES}' method"
    }
}
