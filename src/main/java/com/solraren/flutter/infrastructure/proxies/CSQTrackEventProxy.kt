/*
 * Declares event tracking by name and property map. Its factory checks that the given bridge, by
 * default the shared singleton, is a CSQSDKBridge before wrapping it in CSQTrackEventProxyImpl,
 * and throws otherwise.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface CSQTrackEventProxy {
    fun track(name: String, properties: Map<String, Any?>)

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.Singleton.instance,
        ): CSQTrackEventProxy {
            if (solrarenSDK !is CSQSDKBridge) {
                throw ProxyErrors.ProxyNotFoundForBridge(solrarenSDK::class.java.simpleName)
            }
            return CSQTrackEventProxyImpl(
                bridge = solrarenSDK as CSQSDKBridge,
            )
        }
    }
}
