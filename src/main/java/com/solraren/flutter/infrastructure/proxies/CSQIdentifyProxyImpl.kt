/*
 * Passes the user identifier unchanged to the bridge's identify method, without validating or
 * transforming it.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQIdentifyProxyImpl internal constructor(private val bridge: CSQSDKBridge) : CSQIdentifyProxy {
    override fun identify(userIdentifier: String) {
        bridge.identify(userIdentifier)
    }
}
