/*
 * Declares the stop operation and a factory that accepts any SolrarenSDKBridge, defaulting to the
 * shared singleton. The factory throws ProxyErrors.ProxyNotFoundForBridge unless that bridge is a
 * CSQSDKBridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface CSQStopProxy {
    fun stop()

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.Singleton.instance,
        ): CSQStopProxy {
            if (solrarenSDK !is CSQSDKBridge) {
                throw ProxyErrors.ProxyNotFoundForBridge(solrarenSDK::class.java.simpleName)
            }
            return CSQStopProxyImpl(
                bridge = solrarenSDK as CSQSDKBridge,
            )
        }
    }
}
