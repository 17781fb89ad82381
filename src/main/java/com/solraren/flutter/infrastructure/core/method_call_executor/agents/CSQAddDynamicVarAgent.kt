/*
 * Handles the addDynamicVar channel call: it reads the key, type and value arguments, builds a
 * string or long dynamic variable and hands it to the proxy. Each missing argument, and any type
 * other than string or int, ends in a MISSING_ARGUMENT failure with its own message and never
 * reaches the proxy. On success an empty response is returned.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQAddDynamicVarProxy
import com.solraren.flutter.infrastructure.proxies.SolrarenLongDynamicVar
import com.solraren.flutter.infrastructure.proxies.SolrarenStringDynamicVar

internal class CSQAddDynamicVarAgent(
        private val proxy: CSQAddDynamicVarProxy = CSQAddDynamicVarProxy.default()
) : MethodCallAgent(
    nativeExceptionMessage = Companion.nativeExceptionMessage
) {
    override fun execute(data: ExecutionData): ExecutionResponse {
        val key = data.call.argument<String>("key") ?: return FailedExecutionResponse(
            reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
            message = missingKeyMessage,
            cause = null
        )
        val type =  data.call.argument<String>("type") ?: return FailedExecutionResponse(
            reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
            message = missingTypeMessage,
            cause = null
        )
        // A value sent as null counts as missing.
        val value =  data.call.argument<Any>("value") ?: return FailedExecutionResponse(
            reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
            message = missingValueMessage,
            cause = null
        )

        val dynamicVar = when(type){
            "string" -> SolrarenStringDynamicVar(key = key, value = value as String)
            "int" -> SolrarenLongDynamicVar(key = key, value = (value as Number).toLong())
            else -> return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = unknownTypeMessage,
                cause = null
            )
        }

        proxy.add(dynamicVar)

        return SuccessExecutionResponse.empty()
    }

    companion object {
        const val missingKeyMessage = "Missing string for the key parameter"
        const val missingTypeMessage = "Missing string for the type parameter"
        const val missingValueMessage = "Missing value parameter"
        const val unknownTypeMessage = "Unknown type"
        /**
         * Enum toString yields the constant name, so this reads Failed to execute
         * 'CSQ_ADD_DYNAMIC_VAR' method.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.CSQ_ADD_DYNAMIC_VAR}' method"
    }
}
