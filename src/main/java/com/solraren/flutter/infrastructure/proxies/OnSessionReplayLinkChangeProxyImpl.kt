/*
 * Relays session replay link changes from the legacy SDK bridge to Flutter over the given method
 * channel.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

import io.flutter.plugin.common.MethodChannel

internal class OnSessionReplayLinkChangeProxyImpl(
    private val solrarenSDK: LegacySolrarenSDKBridge,
    private val channel: MethodChannel,
) : OnSessionReplayLinkChangeProxy {

    override fun onSessionReplayLinkChange() {
        // Registers a callback, and each link it reports is sent to Flutter as the
        // "sessionReplayUrl" argument.
        solrarenSDK.onSessionReplayLinkChange { link ->
            channel.invokeMethod(
                "requestSessionReplayUrlChange",
                mapOf("sessionReplayUrl" to link),
            )
        }
    }
}
