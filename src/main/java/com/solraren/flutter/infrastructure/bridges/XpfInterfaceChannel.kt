package com.solraren.flutter.infrastructure.bridges

/**
 * Each value must exactly match an XpfInterface method name, because the methods are found by
 * reflection.
 */
internal enum class XpfInterfaceChannel(val value: String) {
    REGISTER_EXTERNAL_BRIDGE("registerExternalBridge"),
    UNREGISTER_EXTERNAL_BRIDGE("unregisterExternalBridge"),
    REGISTER_WEBVIEW("registerWebView"),
    UNREGISTER_WEBVIEW("unregisterWebView"),
    TRACK_SCREEN_VIEW("trackScreenView"),
}
