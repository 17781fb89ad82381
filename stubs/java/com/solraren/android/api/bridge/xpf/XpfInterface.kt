// Stand-in for the analytics SDK's cross-platform bridge (not served): keeps the host bridges, web views and
// screen views it is given, and tells each bridge the SDK's state when it registers and when the state changes.
package com.solraren.android.api.bridge.xpf

import android.webkit.WebView
import sdk.AnalyticsSdk
import sdk.SdkStateType
import screenview.FieldPropertyFactory
import tracking.CustomVar

object XpfInterface {
    class ScreenView(val name: String, val customVars: List<CustomVar>, val metadata: FieldPropertyFactory.PageviewMetadata)

    val bridges = mutableListOf<ExternalBridgeInterface>()
    val webViews = LinkedHashMap<WebView, Long>()
    val screenViews = mutableListOf<ScreenView>()

    fun registerExternalBridge(externalBridge: ExternalBridgeInterface) {
        bridges += externalBridge
        externalBridge.notifySDKStateChanges(SdkStateType.TRACKING, AnalyticsSdk.storedConfig())
        externalBridge.notifySessionReplayEnabled(AnalyticsSdk.isSessionReplayActive)
        externalBridge.notifySrMaskingHasChanged(AnalyticsSdk.isMaskingEnabled)
    }

    fun unregisterExternalBridge(externalBridge: ExternalBridgeInterface) {
        bridges -= externalBridge
    }

    fun registerWebView(webView: WebView, id: Long) {
        webViews[webView] = id
    }

    fun unregisterWebView(webView: WebView) {
        webViews.remove(webView)
    }

    fun trackScreenView(screenName: String, customVars: List<*>, metadata: FieldPropertyFactory.PageviewMetadata) {
        screenViews += ScreenView(screenName, customVars.map { it as CustomVar }, metadata)
    }

    /** Called by the SDK when its opt-in, tracking or session replay state changed. */
    internal fun onSdkStateChanged(type: SdkStateType) {
        bridges.toList().forEach {
            it.notifySDKStateChanges(type, AnalyticsSdk.storedConfig())
            if (type == SdkStateType.SESSION_REPLAY) {
                it.notifySessionReplayEnabled(AnalyticsSdk.isSessionReplayActive)
                if (AnalyticsSdk.isSessionReplayActive) it.notifyShouldSendInitialInsertion()
            }
        }
    }
}
