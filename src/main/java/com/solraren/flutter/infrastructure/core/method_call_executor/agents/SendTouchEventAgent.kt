/*
 * Forwards one touch event, received as a string under the body key, to SendTouchEventProxy. It
 * returns MISSING_ARGUMENT when body is null and an empty success after sending.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SendTouchEventProxy

/**
 * Responsible for sending touch event
 * Executed when the dart layer calls the method.
 */
internal class SendTouchEventAgent(
    private val proxy: SendTouchEventProxy
            = SendTouchEventProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {

        // The string is not parsed or checked here, so an empty or malformed body still reaches
        // the proxy.
        val body = data.call.argument<String>("body") ?:
            return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingBodyMessage,
                cause = null
            )

        // Anything that send returns is ignored; the response depends only on whether body was
        // present.
        proxy.send(body)

        return SuccessExecutionResponse.empty()
    }

    companion object {

        /**
         * This message goes with the MISSING_ARGUMENT failure above.
         */
        const val missingBodyMessage = "Missing string for the body parameter"

        //Defining the exception's message once for all the creation
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.SEND_TOUCH_EVENT}' method"

    }

}
