/*
 * Handles the opt-out call from Dart. execute takes the Android context from the execution data,
 * hands it to an OptOutProxy and returns an empty success. When the context is null, it returns a
 * NO_CONTEXT failure instead and the proxy is never called.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.OptOutProxy

/**
 * The default proxy comes from OptOutProxy.default(), which is evaluated when the agent is
 * constructed. Passing a proxy replaces it.
 */
internal class OptOutAgent(
    private val proxy: OptOutProxy = OptOutProxy.default(),
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // The context is gone once the plug-in is detached from the engine.
        val context = data.context
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.NO_CONTEXT,
                message = missingContextMessage,
                cause = null,
            )

        proxy.optOut(context)

        return SuccessExecutionResponse.empty()
    }

    companion object {
        val missingContextMessage = "Cannot call '${AgentMethod.OPT_OUT}' without context."
        /**
         * Passed up to MethodCallAgent as this agent's native-exception message. It embeds the
         * OPT_OUT method name, as missingContextMessage does.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.OPT_OUT}' method"
    }
}
