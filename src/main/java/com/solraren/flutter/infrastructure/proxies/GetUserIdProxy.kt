/*
 * Declares a nullable user-ID reader. Its factory wraps any SolrarenSDKBridge without checking its
 * type and defaults to SolrarenSDKBridge.instance.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface GetUserIdProxy {

    fun getUserId(): String?

    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance
        ): GetUserIdProxy = GetUserIdProxyImpl(solrarenSDK)
    }
}
