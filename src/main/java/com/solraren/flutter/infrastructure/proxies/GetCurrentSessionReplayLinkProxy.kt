/*
 * Declares a reader for the current session replay link, which may be null. Its factory builds the
 * reader only for a LegacySolrarenSDKBridge and throws ProxyErrors.ProxyNotFoundForBridge for any
 * other bridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

internal interface GetCurrentSessionReplayLinkProxy {

    fun getCurrentSessionReplayLink(): String?

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance
        ): GetCurrentSessionReplayLinkProxy = when (solrarenSDK) {
            is LegacySolrarenSDKBridge -> GetCurrentSessionReplayLinkProxyImpl(solrarenSDK)
            else -> { throw ProxyErrors.ProxyNotFoundForBridge(solrarenSDK::class.java.simpleName) }
        }
    }
}
