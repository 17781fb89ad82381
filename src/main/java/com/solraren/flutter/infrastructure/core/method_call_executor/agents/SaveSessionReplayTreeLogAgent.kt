/*
 * Routes the debug tree-log call from Dart to a SessionReplayTreeLogger through a fixed order of
 * checks. execute first needs the logger, which may be null. It then looks at the "clear" flag.
 * Only when that flag is not true does it read both byte arrays and save them. Each missing piece
 * ends the call with a failure response that names it, so a partial call saves nothing.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.SessionReplayTreeLogger
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.SuccessExecutionResponse

/**
 * Debug aid: saves a frame's session replay proto data with its screenshot through the
 * SessionReplayTreeLogger, or clears the saved frames when "clear" is true.
 */
internal class SaveSessionReplayTreeLogAgent(
    private val logger: SessionReplayTreeLogger?,
) : MethodCallAgent(nativeExceptionMessage) {

    override fun execute(data: ExecutionData): ExecutionResponse {
        // Copying the property into a local lets the elvis check smart-cast it. A null logger is
        // reported with the NO_CONTEXT reason, not a separate one.
        val logger = logger
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.NO_CONTEXT,
                message = missingLoggerMessage,
                cause = null,
            )

        // Only an explicit true clears. False, null or an absent "clear" all fall through to
        // saving. A clear call needs no byte arrays.
        if (data.call.argument<Boolean>("clear") == true) {
            logger.clear()
            return SuccessExecutionResponse.empty()
        }

        val eventsProtoData = data.call.argument<ByteArray>("eventsProtoData")
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingEventsProtoDataMessage,
                cause = null,
            )
        // The screenshot is checked only after eventsProtoData, so a call missing both reports
        // only the eventsProtoData message.
        val screenshot = data.call.argument<ByteArray>("screenshot")
            ?: return FailedExecutionResponse(
                reason = FailedExecutionResponseReason.MISSING_ARGUMENT,
                message = missingScreenshotMessage,
                cause = null,
            )

        logger.save(eventsProtoData, screenshot)

        return SuccessExecutionResponse.empty()
    }

    companion object {
        const val missingEventsProtoDataMessage = "Missing ByteArray for the eventsProtoData parameter"
        const val missingScreenshotMessage = "Missing ByteArray for the screenshot parameter"
        val missingLoggerMessage = "Cannot call '${AgentMethod.SAVE_SESSION_REPLAY_TREE_LOG}' before the plug-in is attached."
        val nativeExceptionMessage = "Failed to execute '${AgentMethod.SAVE_SESSION_REPLAY_TREE_LOG}' method"
    }
}
