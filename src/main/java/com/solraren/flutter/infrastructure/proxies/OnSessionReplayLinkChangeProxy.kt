/*
 * Declares a trigger for session replay link changes, which is built around a MethodChannel as
 * well as the SDK bridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

import io.flutter.plugin.common.MethodChannel

internal interface OnSessionReplayLinkChangeProxy {

    fun onSessionReplayLinkChange()

    companion object Factory {
        // The channel has no default and follows a parameter that does, so callers who rely on the
        // default bridge must pass channel by name.
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
            channel: MethodChannel
        ): OnSessionReplayLinkChangeProxy = when (solrarenSDK) {
            is LegacySolrarenSDKBridge -> OnSessionReplayLinkChangeProxyImpl(solrarenSDK, channel)
            else -> {
                throw ProxyErrors.ProxyNotFoundForBridge(solrarenSDK::class.java.simpleName)
            }
        }
    }
}
