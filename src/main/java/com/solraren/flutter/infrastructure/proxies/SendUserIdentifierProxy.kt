/*
 * Provides the user identifier sender. Unlike the transaction factory, it accepts any bridge type
 * and reads SolrarenSDKBridge.instance on each call that passes no bridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface SendUserIdentifierProxy {
    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
        ): SendUserIdentifierProxy {
            return SendUserIdentifierProxyImpl(solrarenSDK)
        }
    }

    /**
     * Send a userIdentifier.
     */
    fun send(userIdentifier: String)
}
