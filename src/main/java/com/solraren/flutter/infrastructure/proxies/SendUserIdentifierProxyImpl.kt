/*
 * Hands the user identifier string to the SDK bridge unchanged, without any validation here.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal class SendUserIdentifierProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge,
) : SendUserIdentifierProxy {
    override fun send(userIdentifier: String) {
        solrarenSDK.sendUserIdentifier(userIdentifier)
    }
}
