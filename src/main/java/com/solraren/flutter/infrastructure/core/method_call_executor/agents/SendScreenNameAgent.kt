/*
 * Sends a screen name to SendScreenNameProxy, along with optional custom variables and an optional
 * heapSourceInfo map. Only screenName is required, and its absence returns a MISSING_ARGUMENT
 * failure.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CustomVariable
import com.solraren.flutter.infrastructure.proxies.SendScreenNameProxy

internal class SendScreenNameAgent(
    private val proxy: SendScreenNameProxy = SendScreenNameProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    /**
     * Execute the method by mapping the channel data to the native one.
     */
    override fun execute(data: ExecutionData): ExecutionResponse {
        val screenName = data.call.argument<String>("screenName")
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingScreenNameMessage,
                cause = null
            )

        // A null customVars becomes an empty array. Each entry is cast field by field, so an entry
        // that lacks index, name or value, or holds another type, throws here instead of returning
        // a failed response.
        val customVars = (data.call.argument<ArrayList<HashMap<String, Any>>>("customVars") ?: arrayListOf())
            .map { CustomVariable(
                    index = it["index"] as Int,
                    name = it["name"] as String,
                    value = it["value"] as String
                )
            }
            .toTypedArray()

        // A null heapSourceInfo is replaced by an empty map, so the proxy receives a non-null map.
        val sourceInfo = data.call.argument<Map<String, Any>>("heapSourceInfo") ?: mapOf()

        // The proxy is called only after all three inputs are built, so a bad custom variable
        // means nothing is sent.
        proxy.send(
            screenName = screenName,
            customVariables = customVars,
            heapSourceInfo = sourceInfo
        )

        return SuccessExecutionResponse.empty()
    }

    companion object {
        const val missingScreenNameMessage = "Missing string for the screenName parameter"

        //Defining the exception's message once for all the creation
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.SEND_SCREEN_NAME}' method"
    }
}
