/*
 * Turns Dart method calls into responses: of picks the AgentMethod whose method string equals the
 * incoming name, or UNKNOWN, and builds the matching agent, handing the channel or the tree logger
 * only to the agents that take them; the caller then runs safeExecute on that agent. Unknown names
 * are not failures here but get a not-available response, and an exception inside execute becomes
 * a failed response, so errors in execute come back to Dart as a response rather than as an
 * exception.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

import com.solraren.flutter.infrastructure.core.SessionReplayTreeLogger
import com.solraren.flutter.infrastructure.core.method_call_executor.data.ExecutionData
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.ExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponse
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.FailedExecutionResponseReason
import com.solraren.flutter.infrastructure.core.method_call_executor.responses.NotAvailableExecutionResponse
import com.solraren.flutter.infrastructure.proxies.CSQOnMetadataChangeProxy
import io.flutter.plugin.common.MethodChannel

/**
 * Runs one method call from Dart. Subclasses read their arguments in execute; safeExecute turns
 * anything execute throws into a NATIVE_EXCEPTION failure carrying nativeExceptionMessage.
 */
abstract class MethodCallAgent(
    private val nativeExceptionMessage: String,
) {
    /**
     * Does the method's work on the call's data; it may throw freely, as safeExecute catches any
     * Throwable.
     */
    abstract fun execute(data: ExecutionData): ExecutionResponse

    fun safeExecute(data: ExecutionData): ExecutionResponse =
        try {
            // Catching Throwable also covers Errors, not only exceptions; the message comes from
            // the constructor, so it names the subclass's method rather than the exception.
            execute(data)
        } catch (throwable: Throwable) {
            // The cause goes back to Dart as error details, so it is sent as text.
            FailedExecutionResponse(
                reason = FailedExecutionResponseReason.NATIVE_EXCEPTION,
                message = nativeExceptionMessage,
                cause = throwable.toString(),
            )
        }

    /**
     * Answers a method name no AgentMethod entry matches.
     */
    private class NotAvailableAgent(private val method: String) :
        MethodCallAgent("Failed to execute '${AgentMethod.UNKNOWN}' method") {
        /**
         * Keeps the raw unmatched name and the call data in its response, so the Dart side learns
         * which name was not available; its own failure message names UNKNOWN because no real
         * method matched.
         */
        override fun execute(data: ExecutionData): ExecutionResponse =
            NotAvailableExecutionResponse(method, data)
    }

    /**
     * Named Factory, so callers may write MethodCallAgent.of or MethodCallAgent.Factory.of; of
     * runs its lookup afresh on every call.
     */
    companion object Factory {
        /**
         * Builds the agent for a method name. Agents take their proxies from the bridge in use,
         * so a name the bridge does not offer throws ProxyErrors.ProxyNotFoundForBridge here.
         */
        internal fun of(
            methodName: String,
            channel: MethodChannel,
            sessionReplayTreeLogger: SessionReplayTreeLogger?,
        ): MethodCallAgent =
            when (AgentMethod.values().firstOrNull { it.method == methodName } ?: AgentMethod.UNKNOWN) {
                // Matching is an exact string comparison over the entries in declaration order, so
                // the first entry with a given method string wins; a misspelt name falls to
                // UNKNOWN and so to NotAvailableAgent. Because this when has no else branch, every
                // AgentMethod entry needs a branch here.
                AgentMethod.UNKNOWN -> NotAvailableAgent(methodName)
                AgentMethod.STOP_TRACKING -> StopTrackingAgent()
                AgentMethod.SET_URL_MASKING_PATTERNS -> SetURLMaskingPatternsAgent()
                // Two method names share one agent here, as with the screen-name pair below.
                AgentMethod.SEND_TRANSACTION, AgentMethod.CSQ_TRACK_TRANSACTION -> SendTransactionAgent()
                AgentMethod.SEND_TOUCH_EVENT -> SendTouchEventAgent()
                AgentMethod.SEND_SESSION_REPLAY_PROTO_DATA -> SendSessionReplayProtoDataListAgent()
                AgentMethod.SEND_SCREEN_NAME, AgentMethod.CSQ_TRACK_SCREENVIEW -> SendScreenNameAgent()
                AgentMethod.SEND_DYNAMIC_VAR -> SendDynamicVarAgent()
                AgentMethod.SEND_API_ERROR -> SendApiErrorAgent()
                AgentMethod.RESUME_TRACKING -> ResumeTrackingAgent()
                AgentMethod.GET_USER_ID -> GetUserIdAgent()
                AgentMethod.GET_CURRENT_SESSION_REPLAY_URL -> GetCurrentSessionReplayLinkAgent()
                AgentMethod.OPT_OUT -> OptOutAgent()
                AgentMethod.OPT_IN -> OptInAgent()
                AgentMethod.COLLECT_API_CALL -> CollectAPICallAgent()
                AgentMethod.COLLECT_XPF_VERSION -> CollectXPFVersionAgent()
                AgentMethod.COLLECT_CUSTOM_TELEMETRY_DATA -> CollectCustomTelemetryAgent()
                AgentMethod.SEND_USER_IDENTIFIER -> SendUserIdentifierAgent()
                AgentMethod.GET_STORED_CONFIG -> GetStoredConfigAgent()
                AgentMethod.SEND_CRASH_REPORT -> SendCrashReportAgent()
                AgentMethod.WEB_VIEW_CREATE -> WebViewCreateAgent()
                AgentMethod.WEB_VIEW_DISPOSE -> WebViewDisposeAgent()
                // This agent builds its proxy from the channel in its own constructor, whereas the
                // metadata-change agent further down is given one built here.
                AgentMethod.LISTEN_TO_SESSION_REPLAY_LINK_CHANGE -> ListenToSessionReplayLinkChangeAgent(channel)
                AgentMethod.LOG_WARNING -> LogWarningAgent()
                AgentMethod.LOG_ERROR -> LogErrorAgent()
                AgentMethod.LOG_CRITICAL -> LogCriticalAgent()
                AgentMethod.START -> StartAgent()
                AgentMethod.CONFIGURE -> ConfigureAgent()
                AgentMethod.START_SESSION_REPLAY -> StartSessionReplayAgent()
                AgentMethod.TRIGGER_REPLAY_FOR_CURRENT_SESSION -> TriggerReplayForCurrentSessionAgent()
                AgentMethod.TRIGGER_REPLAY_FOR_CURRENT_SCREEN -> TriggerReplayForCurrentScreenAgent()
                // The logger is passed as given, null included; what the agent does without one is
                // up to it.
                AgentMethod.SAVE_SESSION_REPLAY_TREE_LOG -> SaveSessionReplayTreeLogAgent(sessionReplayTreeLogger)
                AgentMethod.CSQ_NOTIFY_IS_CSQ_BRIDGE -> CSQNotifyIsCSQBridgeAgent()
                AgentMethod.CSQ_STOP -> CSQStopAgent()
                AgentMethod.CSQ_LISTEN_METADATA_CHANGES ->
                    CSQOnMetadataChangeAgent(CSQOnMetadataChangeProxy.default(channel = channel))
                AgentMethod.CSQ_CONFIGURE_PA -> CSQConfigureProductsAnalyticsAgent()
                AgentMethod.CSQ_IDENTIFY -> CSQIdentifyAgent()
                AgentMethod.CSQ_RESET_IDENTITY -> CSQResetIdentityAgent()
                AgentMethod.CSQ_ADD_DYNAMIC_VAR -> CSQAddDynamicVarAgent()
                AgentMethod.CSQ_PAUSE_TRACKING -> CSQPauseTrackingAgent()
                AgentMethod.CSQ_TRACK_EVENT -> CSQTrackEventAgent()
                AgentMethod.CSQ_ADD_EVENT_PROPERTIES -> CSQAddEventPropertiesAgent()
                AgentMethod.CSQ_REMOVE_EVENT_PROPERTY -> CSQRemoveEventPropertyAgent()
                AgentMethod.CSQ_CLEAR_EVENT_PROPERTIES -> CSQClearEventPropertiesAgent()
                AgentMethod.CSQ_ADD_USER_PROPERTIES -> CSQAddUserPropertiesAgent()
                AgentMethod.CSQ_SET_LOG_LEVEL -> CSQSetLogLevelAgent()
                AgentMethod.CSQ_SEND_SCROLL_EVENT -> CSQSendScrollEventAgent()
                AgentMethod.CSQ_START -> CSQStartAgent()
            }
    }
}
