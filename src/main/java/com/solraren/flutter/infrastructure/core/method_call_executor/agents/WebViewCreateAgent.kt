/*
 * Forwards a Dart notice that a web view was created to an OnWebViewCreateHandler. execute reads
 * the numeric "webViewId" and "viewId" arguments and fails with MISSING_ARGUMENT, naming the first
 * one that is absent. It then narrows them to Long and Int and calls the handler. A null handler
 * skips the call, but the response is still an empty success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.core.platform_views.WebViewRegistrationManager

/**
 * The handler is the WebViewRegistrationManager the plug-in made when it was attached to the
 * engine.
 */
internal class WebViewCreateAgent(
    private val handler: OnWebViewCreateHandler? = WebViewRegistrationManager.getInstance(),
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Dart ints arrive as Int or Long, depending on their size.
        val webViewId = data.call.argument<Number>("webViewId")
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingWebViewIdMessage,
                cause = null,
            )
        // viewId is read only after webViewId is found, so a call missing both reports only the
        // webViewId message.
        val viewId = data.call.argument<Number>("viewId")
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingViewIdMessage,
                cause = null,
            )

        // toInt keeps only the low 32 bits, so a viewId of 4294967297 (2^32 + 1) would reach the
        // handler as 1. toLong keeps every Int or Long value as it is.
        handler?.onWebViewCreate(webViewId.toLong(), viewId.toInt())

        return SuccessExecutionResponse.empty()
    }

    companion object {
        const val missingWebViewIdMessage = "Missing int for the webViewId parameter"
        const val missingViewIdMessage = "Missing int for the viewId parameter"
        /**
         * Passed up to MethodCallAgent as this agent's native-exception message.
         */
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.WEB_VIEW_CREATE}' method"
    }
}
