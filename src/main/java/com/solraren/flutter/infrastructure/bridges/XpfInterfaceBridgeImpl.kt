/*
 * Calls the XpfInterface singleton through reflection. Each method reads the static INSTANCE field
 * to get the object, looks up the method named in XpfInterfaceChannel with its exact parameter
 * types, makes it accessible and invokes it on that object. Unlike the telemetry and log monitor
 * bridges, this class keeps no instance field and repeats both lookups on every call.
 */
package com.solraren.flutter.infrastructure.bridges

import android.webkit.WebView

import tracking.CustomVar

import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface
import com.solraren.android.api.bridge.xpf.XpfInterface

import screenview.FieldPropertyFactory

internal class XpfInterfaceBridgeImpl : XpfInterfaceBridge {
    // INSTANCE being the default name for the instance of Kotlin object
    private val objectInstanceName = "INSTANCE"

    override fun registerExternalBridge(externalBridge: ExternalBridgeInterface) {
        // INSTANCE is static, so get takes null as its receiver.
        val xpfInterfaceInstance = XpfInterface::class.java.getDeclaredField(objectInstanceName).get(null)
        val method = XpfInterface::class.java.getDeclaredMethod(
            XpfInterfaceChannel.REGISTER_EXTERNAL_BRIDGE.value,
            ExternalBridgeInterface::class.java,
        )
        method.isAccessible = true
        method.invoke(xpfInterfaceInstance, externalBridge)
    }

    override fun registerWebView(
        webView: WebView,
        id: Long,
    ) {
        val xpfInterfaceInstance = XpfInterface::class.java.getDeclaredField(objectInstanceName).get(null)
        // javaPrimitiveType selects the primitive long parameter. Long::class.java would name
        // java.lang.Long and fail with NoSuchMethodException. invoke unboxes the id when it calls
        // the method.
        val method = XpfInterface::class.java.getDeclaredMethod(
            XpfInterfaceChannel.REGISTER_WEBVIEW.value,
            WebView::class.java,
            Long::class.javaPrimitiveType,
        )
        method.isAccessible = true
        method.invoke(xpfInterfaceInstance, webView, id)
    }

    override fun trackScreenView(
        screenName: String,
        customVars: List<CustomVar>,
        heapSourceInfo: FieldPropertyFactory.PageviewMetadata
    ) {
        val xpfInterfaceInstance = XpfInterface::class.java.getDeclaredField(objectInstanceName).get(null)
        // List::class.java names the raw java.util.List, so the element type of customVars plays
        // no part in matching.
        val method = XpfInterface::class.java.getDeclaredMethod(
            XpfInterfaceChannel.TRACK_SCREEN_VIEW.value,
            String::class.java,
            List::class.java,
            FieldPropertyFactory.PageviewMetadata::class.java
        )
        method.isAccessible = true
        method.invoke(xpfInterfaceInstance, screenName, customVars, heapSourceInfo)
    }
    /**
     * Uses the same parameter type as registerExternalBridge, so both calls resolve to the same
     * signature shape.
     */
    override fun unregisterExternalBridge(externalBridge: ExternalBridgeInterface) {
        val xpfInterfaceInstance = XpfInterface::class.java.getDeclaredField(objectInstanceName).get(null)
        val method = XpfInterface::class.java.getDeclaredMethod(
            XpfInterfaceChannel.UNREGISTER_EXTERNAL_BRIDGE.value,
            ExternalBridgeInterface::class.java,
        )
        method.isAccessible = true
        method.invoke(xpfInterfaceInstance, externalBridge)
    }

    /**
     * Takes only the WebView; the id given at registration is not needed here.
     */
    override fun unregisterWebView(webView: WebView) {
        val xpfInterfaceInstance = XpfInterface::class.java.getDeclaredField(objectInstanceName).get(null)
        val method = XpfInterface::class.java.getDeclaredMethod(
            XpfInterfaceChannel.UNREGISTER_WEBVIEW.value,
            WebView::class.java,
        )
        method.isAccessible = true
        method.invoke(xpfInterfaceInstance, webView)
    }
}
