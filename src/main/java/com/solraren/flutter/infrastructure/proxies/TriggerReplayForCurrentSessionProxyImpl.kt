/*
 * Triggers a replay for the current session by forwarding the given name to the bridge as is, with
 * no checks here.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal class TriggerReplayForCurrentSessionProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge,
) : TriggerReplayForCurrentSessionProxy {
    override fun trigger(name: String) {
        solrarenSDK.triggerReplayForCurrentSession(name)
    }
}
