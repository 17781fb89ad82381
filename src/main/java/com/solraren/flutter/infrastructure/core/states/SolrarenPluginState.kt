package com.solraren.flutter.infrastructure.core.states

/**
 * The feature state the native SDK reported last, kept so that Dart can read it back with
 * "getInitialConfig" after it missed the notifications. Values are null until first reported.
 */
object SolrarenPluginState {
    /**
     * True once Dart chose the CSQ engine; read by SolrarenSDKBridge.instance on first use.
     */
    var isCSQBridge: StateObject<Boolean> = StateObject(false)
        private set

    var csInAppState: StateObject<Boolean?> = StateObject(null)
    var sdkStateData: StateObject<Map<String, Any>?> = StateObject(null)
    var containerViewIdState: StateObject<String?> = StateObject(null)
    var sessionReplayState: StateObject<Boolean?> = StateObject(null)
    var serializedSRQualityChanged: StateObject<String?> = StateObject(null)
    var srMaskingEnabled: StateObject<Boolean?> = StateObject(null)
    var srMaskingVisualisationEnabled: StateObject<Boolean?> = StateObject(null)
    var serializedBridgeConfigState: StateObject<String?> = StateObject(null)

    var appInfoState: StateObject<Map<String, Any?>?> = StateObject(null)
        private set

    fun setIsCSQBridge(state: StateObject<Boolean>) {
        isCSQBridge = state
    }

    fun setAppInfoState(state: StateObject<Map<String, Any?>?>) {
        appInfoState = state
    }
}
