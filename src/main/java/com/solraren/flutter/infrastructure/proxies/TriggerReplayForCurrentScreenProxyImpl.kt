/*
 * Triggers a replay for the current screen by passing the given name to the SDK bridge unchanged,
 * with no check of the name here.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal class TriggerReplayForCurrentScreenProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge,
) : TriggerReplayForCurrentScreenProxy {
    override fun trigger(name: String) {
        solrarenSDK.triggerReplayForCurrentScreen(name)
    }
}
