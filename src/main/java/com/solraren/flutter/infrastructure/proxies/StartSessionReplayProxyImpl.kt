/*
 * Starts session replay with a single call on the bridge, which takes no arguments and returns
 * nothing.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal class StartSessionReplayProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge,
) : StartSessionReplayProxy {
    override fun startSessionReplay() {
        solrarenSDK.startSessionReplay()
    }
}
