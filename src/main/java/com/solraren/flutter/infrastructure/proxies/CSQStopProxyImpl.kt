/*
 * Stops by delegating directly to the SDK bridge's stop, holding no extra state.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQStopProxyImpl(
    private val bridge: CSQSDKBridge
) : CSQStopProxy {

    override fun stop() {
        bridge.stop()
    }
}
