package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface TriggerReplayForCurrentScreenProxy {
    companion object Factory {
        /**
         * Accepts any bridge type; the default reads SolrarenSDKBridge.instance at each call.
         */
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
        ): TriggerReplayForCurrentScreenProxy {
            return TriggerReplayForCurrentScreenProxyImpl(solrarenSDK)
        }
    }

    /**
     * Trigger a replay for the current screen
     */
    fun trigger(name: String)
}
