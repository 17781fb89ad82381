/*
 * Declares the proxy that adds event properties through the CSQ bridge. Its factory builds the
 * implementation only over a CSQSDKBridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface CSQAddEventPropertiesProxy {
    companion object Factory {
        /**
         * The bridge defaults to SolrarenSDKBridge.instance. This default is read on each call to
         * default that passes no argument.
         */
        fun default(solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance): CSQAddEventPropertiesProxy {
            // Only a CSQSDKBridge is accepted. Any other bridge type throws ProxyNotFoundForBridge
            // with its class name.
            when (solrarenSDK) {
                is CSQSDKBridge -> {
                    // The same bridge object, smart-cast to CSQSDKBridge by the branch, backs the
                    // implementation.
                    return CSQAddEventPropertiesProxyImpl(solrarenSDK)
                }
                else ->
                    throw ProxyErrors.ProxyNotFoundForBridge(
                        solrarenSDK::class.java.simpleName
                    )
            }
        }
    }
    /**
     * Keys and values are untyped here. The implementation turns each kept key into a string with
     * toString before the bridge sees it.
     */
    fun add(properties: Map<*, *>)
}
