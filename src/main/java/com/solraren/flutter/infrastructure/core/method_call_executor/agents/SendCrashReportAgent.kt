/*
 * Forwards a batch of crash reports from a channel call to SendCrashReportProxy. It answers with a
 * MISSING_ARGUMENT failure when the reports argument is null and with an empty success otherwise.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.SendCrashReportProxy

internal class SendCrashReportAgent(

    private val proxy: SendCrashReportProxy
            = SendCrashReportProxy.default()

) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Reports arrive as a list of byte arrays; an empty list is not rejected and goes to the
        // proxy unchanged.
        val reports = data.call.argument<List<ByteArray>>("reports") ?:
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                missingReportsMessage,
                null
            )

        // The whole list goes to the proxy in one call, and nothing it returns affects the
        // response.
        proxy.send(reports)

        return SuccessExecutionResponse.empty()
    }

    companion object {

        const val missingReportsMessage = "Missing data for reports key"

        //Defining the exception's message once for all the creation
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.SEND_CRASH_REPORT}' method"

    }

}
