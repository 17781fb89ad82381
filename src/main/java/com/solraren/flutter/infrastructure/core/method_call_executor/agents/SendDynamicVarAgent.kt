/*
 * Turns a channel call into one dynamic variable sent through SendDynamicVarProxy, keyed by a
 * required string and carrying either a string value or a numeric value. A missing key, or a call
 * where both values are missing, yields a MISSING_ARGUMENT failure before the proxy is touched.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SolrarenLongDynamicVar
import com.solraren.flutter.infrastructure.proxies.SolrarenStringDynamicVar
import com.solraren.flutter.infrastructure.proxies.SendDynamicVarProxy

/**
 * Responsible to send dynamic variable, with a key and a value.
 * Can be a String(key) - String(value)
 * Can be a String(key) - Long(value)
 */
internal class SendDynamicVarAgent(
    private val proxy: SendDynamicVarProxy = SendDynamicVarProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // The key is checked first, so a call missing every argument reports the key message.
        val key = data.call.argument<String>("key")
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingKeyMessage,
                cause = null
            )

        val stringValue = data.call.argument<String>("stringValue")
        // Reading as Number accepts any boxed numeric type the channel delivers, such as Int, Long
        // or Double.
        val numberValue = data.call.argument<Number>("numberValue")

        if (stringValue == null && numberValue == null) {
            return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingNumberValueOrStringValueMessage,
                cause = null
            )
        }

        // When both values are present the string wins and numberValue is ignored, so each call
        // sends at most one variable.
        if (stringValue != null) {
            proxy.send(SolrarenStringDynamicVar(stringValue, key))
        } else if (numberValue != null) {
            // toLong drops any fraction, so a numberValue of 3.7 is sent as 3.
            proxy.send(SolrarenLongDynamicVar(numberValue.toLong(), key))
        }

        return SuccessExecutionResponse.empty()
    }

    companion object {
        const val missingKeyMessage = "Missing string for the key parameter"
        /**
         * This message is returned only when both stringValue and numberValue read null.
         */
        const val missingNumberValueOrStringValueMessage = "Either stringValue or numberValue parameter should be provided"

        //Defining the exception's message once for all the creation
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.SEND_DYNAMIC_VAR}' method"
    }
}
