/*
 * Declares triggering a replay for the current session. The factory wraps any bridge type and
 * defaults to SolrarenSDKBridge.instance, read afresh on each call without an argument.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface TriggerReplayForCurrentSessionProxy {
    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
        ): TriggerReplayForCurrentSessionProxy {
            return TriggerReplayForCurrentSessionProxyImpl(solrarenSDK)
        }
    }

    /**
     * Trigger a replay for the current session
     */
    fun trigger(name: String)
}
