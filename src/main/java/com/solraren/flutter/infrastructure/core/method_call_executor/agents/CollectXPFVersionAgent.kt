/*
 * Reads the "version" string from an incoming method call and hands it to CollectXPFVersionProxy.
 * execute either returns a MISSING_ARGUMENT failure before the proxy is touched, or forwards the
 * value and returns an empty success. The proxy can be injected through the constructor and
 * defaults to the factory instance.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CollectXPFVersionProxy

/**
 * Collects the XPF framework version.
 */
internal class CollectXPFVersionAgent(
    private val proxy: CollectXPFVersionProxy = CollectXPFVersionProxy.Factory.default(),
) : MethodCallAgent(nativeExceptionMessage) {
    companion object {
        const val missingVersionMessage = "Missing string for the version parameter"
        /**
         * This is a val rather than a const because the template embeds
         * AgentMethod.COLLECT_XPF_VERSION, which is not a compile-time constant. The text is
         * passed to the MethodCallAgent constructor.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.COLLECT_XPF_VERSION}' method"
    }

    override fun execute(data: ExecutionData): ExecutionResponse {
        val parameters = data.call.argument<String>("version")
        // A null here means the call carried no usable "version" value. The failure carries
        // missingVersionMessage, and its third argument is left null.
        if (parameters == null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingVersionMessage,
                null,
            )
        }

        proxy.collect(parameters)
        return SuccessExecutionResponse.Factory.empty()
    }
}
