/*
 * Handles a track-event method call. It requires an event name, takes an optional properties map,
 * passes both to the proxy and returns an empty success. A missing name fails before the proxy is
 * called.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQTrackEventProxy

internal class CSQTrackEventAgent(
    private val proxy: CSQTrackEventProxy = CSQTrackEventProxy.default()
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Name is the only required argument, so a call without it fails even when properties are
        // supplied.
        val name = data.call.argument<String>(NAME_FIELD_NAME) ?: return FailedExecutionResponse(
            reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
            message = missingNameMessage,
            null
        )
        val properties = data.call.argument<Map<String, Any>>(PROPERTIES_FIELD_NAME)
        // Absent properties become an empty map, so a call carrying only {"name": "tap"} tracks
        // "tap" with no properties.
        proxy.track(name = name, properties = properties ?: emptyMap())

        return SuccessExecutionResponse.empty()
    }

    internal companion object {

        private const val NAME_FIELD_NAME: String = "name"
        private const val PROPERTIES_FIELD_NAME: String = "properties"

        val missingNameMessage = "Missing $NAME_FIELD_NAME argument for '${AgentMethod.CSQ_TRACK_EVENT}' method"
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.CSQ_TRACK_EVENT}' method"
    }
}
