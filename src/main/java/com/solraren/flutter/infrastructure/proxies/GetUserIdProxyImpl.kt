/*
 * Reads the user ID from the bridge on every call.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal class GetUserIdProxyImpl(private val solrarenSDK: SolrarenSDKBridge): GetUserIdProxy {

    override fun getUserId(): String? {
        val userId = solrarenSDK.getUserId()
        // "UNKNOWN" maps to null; every other value is returned unchanged.
        return if (userId != "UNKNOWN") userId else null
    }

}
