/*
 * Passes one session replay payload from a channel call to SendSessionReplayProtoDataListProxy. It
 * fails with MISSING_ARGUMENT when the data argument is null.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SendSessionReplayProtoDataListProxy

/**
 * Responsible for sending session replay proto data list
 * Executed when the dart layer calls the method.
 */
internal class SendSessionReplayProtoDataListAgent(
    private val proxy: SendSessionReplayProtoDataListProxy
            = SendSessionReplayProtoDataListProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {

        // The argument key is data, while the local and its message call it body; an empty array
        // is not rejected.
        val body = data.call.argument<ByteArray>("data") ?:
            return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingBodyMessage,
                cause = null
            )

        // The proxy takes a list, so the single payload is wrapped in a one-element list, and each
        // call sends exactly one item.
        proxy.send(listOf(body))

        return SuccessExecutionResponse.empty()
    }

    companion object {

        /**
         * Returned only when the data key reads null.
         */
        const val missingBodyMessage = "Missing ByteArray for the data parameter"

        //Defining the exception's message once for all the creation
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.SEND_SESSION_REPLAY_PROTO_DATA}' method"

    }

}
