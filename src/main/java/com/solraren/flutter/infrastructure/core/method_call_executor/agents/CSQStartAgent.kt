/*
 * Handles the start method call. It needs an Android context, then starts through the proxy in one
 * of three ways, depending on which identifier argument is present. The environment and
 * data-source identifiers exclude each other, and the optional options map goes with whichever
 * identifier is used. Every failure returns before the proxy is called, and success is an empty
 * response.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import android.content.Context

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQStartProxy

internal class CSQStartAgent(
    private val proxy: CSQStartProxy = CSQStartProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Context is checked first, so a call without context fails here even if its identifiers
        // would also conflict.
        val context: Context = data.context ?: return FailedExecutionResponse(
            FailedExecutionResponseReason.NO_CONTEXT,
            missingContextMessage,
            null
        )

        val environmentId: String? = data.call.argument<String>(ENVIRONMENT_ID_FIELD_NAME)
        val dataSourceId: String? = data.call.argument<String>(DATA_SOURCE_ID_FIELD_NAME)
        // An absent options map becomes empty, so both identifier-based starts always receive a
        // non-null map.
        val analyticsOptions: Map<String?, Any?> = data.call.argument<Map<String?, Any?>>(ANALYTICS_OPTIONS_FIELD_NAME)
            .orEmpty()

        // Supplying both identifiers is rejected with conflictingIdsMessage instead of picking one
        // of them.
        if (environmentId != null && dataSourceId != null) {
            return FailedExecutionResponse(
                FailedExecutionResponseReason.MISSING_ARGUMENT,
                conflictingIdsMessage,
                null
            )
        }

        when {
            // environmentId is tried before dataSourceId, though after the check above at most one
            // can be set. With neither identifier, the plain start receives only the context and
            // ignores the options map.
            environmentId != null -> proxy.startWithEnvironmentId(
                context = context,
                environmentId = environmentId,
                options = analyticsOptions
            )

            dataSourceId != null -> proxy.startWithDataSourceId(
                context = context,
                dataSourceId = dataSourceId,
                options = analyticsOptions
            )

            else -> proxy.start(context)
        }

        return SuccessExecutionResponse.empty()
    }

    internal companion object {
        private const val ENVIRONMENT_ID_FIELD_NAME = "environmentId"
        private const val DATA_SOURCE_ID_FIELD_NAME = "dataSourceId"
        private const val ANALYTICS_OPTIONS_FIELD_NAME = "analyticsOptions"

        val missingContextMessage = "Cannot call '${AgentMethod.CSQ_START}' without context."
        val conflictingIdsMessage = "Both $ENVIRONMENT_ID_FIELD_NAME and $DATA_SOURCE_ID_FIELD_NAME provided, only one should be set"
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.CSQ_START}' method"
    }
}
