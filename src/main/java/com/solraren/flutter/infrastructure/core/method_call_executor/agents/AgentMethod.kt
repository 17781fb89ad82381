/*
 * Lists the method-channel operations the plugin knows, pairing each enum constant with the method
 * name string carried on the channel. Constant name and string often differ: GET_STORED_CONFIG
 * carries getInitialConfig and GET_CURRENT_SESSION_REPLAY_URL carries currentSessionReplayUrl. The
 * enum's toString still yields the constant name, which is what the agents' error messages
 * interpolate.
 */
package com.solraren.flutter.infrastructure.core.method_call_executor.agents

internal enum class AgentMethod(val method: String) {
    /**
     * Placeholder string, unlike the real names the other constants carry.
     */
    UNKNOWN("__unknown_method__"),
    STOP_TRACKING("stopTracking"),
    SET_URL_MASKING_PATTERNS("setURLMaskingPatterns"),
    SEND_TRANSACTION("sendTransaction"),
    SEND_TOUCH_EVENT("sendTouchEvent"),
    SEND_SESSION_REPLAY_PROTO_DATA("sendSessionReplayProtoData"),
    /**
     * The channel name here is just send.
     */
    SEND_SCREEN_NAME("send"),
    SEND_DYNAMIC_VAR("sendDynamicVar"),
    SEND_API_ERROR("sendApiError"),
    RESUME_TRACKING("resumeTracking"),
    GET_USER_ID("getUserId"),
    GET_CURRENT_SESSION_REPLAY_URL("currentSessionReplayUrl"),
    OPT_OUT("optOut"),
    OPT_IN("optIn"),
    COLLECT_API_CALL("collectAPICall"),
    COLLECT_XPF_VERSION("collectXPFVersion"),
    COLLECT_CUSTOM_TELEMETRY_DATA("collectCustomTelemetryData"),
    SEND_USER_IDENTIFIER("sendUserIdentifier"),
    GET_STORED_CONFIG("getInitialConfig"),
    SEND_CRASH_REPORT("sendCrashReport"),
    WEB_VIEW_CREATE("webViewCreate"),
    WEB_VIEW_DISPOSE("webViewDispose"),
    LISTEN_TO_SESSION_REPLAY_LINK_CHANGE("listenToSessionReplayLinkChange"),
    LOG_WARNING("logWarning"),
    LOG_ERROR("logError"),
    LOG_CRITICAL("logCritical"),
    /**
     * start and csqStart are separate names, as are stopTracking and stop below, so each pair
     * stays a distinct entry.
     */
    START("start"),
    CONFIGURE("configure"),
    START_SESSION_REPLAY("startSessionReplay"),
    TRIGGER_REPLAY_FOR_CURRENT_SESSION("triggerReplayForCurrentSession"),
    TRIGGER_REPLAY_FOR_CURRENT_SCREEN("triggerReplayForCurrentScreen"),
    SAVE_SESSION_REPLAY_TREE_LOG("saveSessionReplayTreeLog"),
    CSQ_NOTIFY_IS_CSQ_BRIDGE("notifyIsCSQBridge"),
    CSQ_STOP("stop"),
    CSQ_LISTEN_METADATA_CHANGES("listenToMetadataChanges"),
    CSQ_CONFIGURE_PA("configureProductAnalytics"),
    CSQ_IDENTIFY("identify"),
    CSQ_RESET_IDENTITY("resetIdentity"),
    CSQ_TRACK_SCREENVIEW("trackScreenview"),
    CSQ_TRACK_TRANSACTION("trackTransaction"),
    CSQ_ADD_DYNAMIC_VAR("addDynamicVar"),
    CSQ_PAUSE_TRACKING("pauseTracking"),
    CSQ_TRACK_EVENT("trackEvent"),
    CSQ_ADD_EVENT_PROPERTIES("addEventProperties"),
    CSQ_REMOVE_EVENT_PROPERTY("removeEventProperty"),
    CSQ_CLEAR_EVENT_PROPERTIES("clearEventProperties"),
    CSQ_ADD_USER_PROPERTIES("addUserProperties"),
    CSQ_SET_LOG_LEVEL("setLogLevel"),
    CSQ_SEND_SCROLL_EVENT("sendScrollEvent"),
    CSQ_START("csqStart"),
}
