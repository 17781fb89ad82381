/*
 * Handles one channel call that reports a failed API request: it reads six required arguments,
 * stopping at the first one that is null with a MISSING_ARGUMENT failure, then reads four optional
 * ones, packs all ten into ApiErrorData and hands that to the proxy. The checks run in a fixed
 * order, so a call lacking both url and method reports only the url message. The proxy is the only
 * collaborator, and no failed check reaches it.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.ApiErrorData
import com.solraren.flutter.infrastructure.proxies.SendApiErrorProxy

/**
 * The proxy defaults to SendApiErrorProxy.default(); a caller may pass another one, which then
 * receives every send.
 */
internal class SendApiErrorAgent(
    private val proxy: SendApiErrorProxy = SendApiErrorProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Each required read returns early, so the url check runs first and no later key is read
        // once one is missing.
        val url = data.call.argument<String>("url")
            ?: return missingArgumentResponse(missingUrlMessage)

        val statusCode = data.call.argument<Int>("statusCode")
            ?: return missingArgumentResponse(missingStatusCodeMessage)

        val method = data.call.argument<String>("method")
            ?: return missingArgumentResponse(missingHttpMethodMessage)

        val query = data.call.argument<String>("query")
            ?: return missingArgumentResponse(missingQueryMessage)

        val requestTimeInMs = data.call.argument<Long>("requestTimeInMs")
            ?: return missingArgumentResponse(missingRequestTimeMessage)

        val responseTimeInMs = data.call.argument<Long>("responseTimeInMs")
            ?: return missingArgumentResponse(missingResponseTimeMessage)

        // The two bodies and two header maps are optional: a null is passed into ApiErrorData as
        // it is, and the header maps keep untyped keys and values.
        val requestBody = data.call.argument<String>("requestBody")

        val responseBody = data.call.argument<String>("responseBody")

        val responseHeaders = data.call.argument<Map<*, *>>("responseHeaders")

        val requestHeaders = data.call.argument<Map<*, *>>("requestHeaders")

        val apiErrorData = ApiErrorData(
            url = url,
            statusCode = statusCode,
            method = method,
            query = query,
            requestTimeInMs = requestTimeInMs,
            responseTimeInMs = responseTimeInMs,
            requestBody = requestBody,
            responseBody = responseBody,
            requestHeaders = requestHeaders,
            responseHeaders = responseHeaders
        )

        // Any value that send returns is ignored; once this line is reached the result is an empty
        // success.
        proxy.send(
            data = apiErrorData
        )

        return SuccessExecutionResponse.empty()
    }

    /**
     * Builds the shared MISSING_ARGUMENT failure with no cause, so the required checks differ only
     * by their message.
     */
    private fun missingArgumentResponse(message: String): ExecutionResponse {
        return FailedExecutionResponse(
            reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
            message = message,
            null
        )
    }

    companion object {
        const val missingUrlMessage = "Missing string for the url parameter"
        const val missingStatusCodeMessage = "Missing int for the statusCode parameter"
        const val missingHttpMethodMessage = "Missing string for the method parameter"
        const val missingQueryMessage = "Missing string for the query parameter"
        const val missingRequestTimeMessage = "Missing long for the requestTimeInMs parameter"
        const val missingResponseTimeMessage = "Missing long for the responseTimeInMs parameter"

        //Defining the exception's message once for all the creation
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.SEND_API_ERROR}' method"
    }
}
