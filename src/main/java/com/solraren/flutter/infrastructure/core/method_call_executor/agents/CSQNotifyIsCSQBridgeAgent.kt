/*
 * Marks the plugin as running behind the bridge by storing a true flag, wrapped in a StateObject,
 * into the plugin state. It then answers with a success that holds null.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse
import com.solraren.flutter.infrastructure.core.states.SolrarenPluginState
import com.solraren.flutter.infrastructure.core.states.StateObject

/**
 * Defaults to the shared SolrarenPluginState object, so the flag set here is seen by every
 * other user of that object.
 */
class CSQNotifyIsCSQBridgeAgent(
    private val pluginState: SolrarenPluginState =
        SolrarenPluginState,
) : MethodCallAgent(
    nativeExceptionMessage = nativeExceptionMessage,
) {
    override fun execute(data: ExecutionData): ExecutionResponse {
        // Always writes true and never false, so repeated calls leave the flag unchanged, and
        // nothing in this agent clears it again. The call's arguments are not read.
        pluginState.setIsCSQBridge(StateObject(true))
        return SuccessExecutionResponse(null)
    }

    companion object {
        val nativeExceptionMessage =
            "Failed to execute '${AgentMethod.CSQ_NOTIFY_IS_CSQ_BRIDGE}' method"
    }
}
