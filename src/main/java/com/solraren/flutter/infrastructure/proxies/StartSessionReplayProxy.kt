/*
 * Declares starting session replay. The factory wraps whatever bridge it is given and defaults to
 * SolrarenSDKBridge.instance, read at the time of each factory call.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface StartSessionReplayProxy {
    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
        ): StartSessionReplayProxy {
            return StartSessionReplayProxyImpl(solrarenSDK)
        }
    }

    /**
     * Start the Session Replay
     */
    fun startSessionReplay()
}
