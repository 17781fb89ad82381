/*
 * Handles a method call that reports a scroll event. It reads two integer arguments from the call,
 * forwards them to the proxy and answers with an empty success. A missing argument is turned into
 * a failure response and never reaches the proxy.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQSendScrollEventProxy

internal class CSQSendScrollEventAgent constructor(
    private val proxy: CSQSendScrollEventProxy = CSQSendScrollEventProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Offset is checked before duration, so a call lacking both fails with
        // missingOffsetMessage. `argument` returns null when the key is absent, which ends
        // execution here.
        val offset: Int = data.call.argument<Int>(OFFSET_FIELD_NAME) ?: return FailedExecutionResponse(
            reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
            message = missingOffsetMessage,
            null
        )
        val duration: Int = data.call.argument<Int>(DURATION_FIELD_NAME) ?: return FailedExecutionResponse(
            reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
            message = missingDurationMessage,
            null
        )

        // Reached only once both values are present, and they are passed in the order offset,
        // duration.
        proxy.send(offset, duration)

        return SuccessExecutionResponse.empty()
    }

    internal companion object {

        private const val OFFSET_FIELD_NAME = "offset"
        private const val DURATION_FIELD_NAME = "duration"

        const val missingOffsetMessage = "Missing '$OFFSET_FIELD_NAME' argument"
        const val missingDurationMessage = "Missing '$DURATION_FIELD_NAME' argument"

        /**
         * Passed to the MethodCallAgent constructor as this agent's native failure message.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.CSQ_SEND_SCROLL_EVENT}' method"
    }
}
