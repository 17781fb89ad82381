/*
 * Declares the calls routed to XpfInterface: registering and unregistering external bridges and
 * WebViews, and tracking screen views with custom variables and pageview metadata. Factory.default
 * returns the reflective implementation.
 */
package com.solraren.flutter.infrastructure.bridges

import android.webkit.WebView

import tracking.CustomVar

import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface

import screenview.FieldPropertyFactory

internal interface XpfInterfaceBridge {
    fun registerExternalBridge(externalBridge: ExternalBridgeInterface)

    fun registerWebView(
        webView: WebView,
        id: Long,
    )

    fun trackScreenView(
        screenName: String,
        customVars: List<CustomVar>,
        heapSourceInfo: FieldPropertyFactory.PageviewMetadata
    )

    fun unregisterExternalBridge(externalBridge: ExternalBridgeInterface)

    fun unregisterWebView(webView: WebView)

    companion object Factory {
        fun default(): XpfInterfaceBridge = XpfInterfaceBridgeImpl()
    }
}
