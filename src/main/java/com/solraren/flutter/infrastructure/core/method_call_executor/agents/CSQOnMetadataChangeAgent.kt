/*
 * Registers a metadata change listener through a proxy when the matching channel call arrives,
 * then answers with an empty success.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQOnMetadataChangeProxy

/**
 * Unlike the sibling agents, this proxy has no default value, so whoever builds this agent must
 * supply one.
 */
internal class CSQOnMetadataChangeAgent(
    private val proxy: CSQOnMetadataChangeProxy,
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage,
) {

    /**
     * Each call asks the proxy again, and any arguments on the call are ignored.
     */
    override fun execute(data: ExecutionData): ExecutionResponse {
        proxy.setMetadataChangeListener()
        return SuccessExecutionResponse.empty()
    }

    companion object {
        val nativeExceptionMessage =
            "Failed to execute '${AgentMethod.CSQ_LISTEN_METADATA_CHANGES}' method"
    }
}
