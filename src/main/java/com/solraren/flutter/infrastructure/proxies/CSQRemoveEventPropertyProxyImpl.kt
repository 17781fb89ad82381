/*
 * Forwards the property name unchanged to the bridge's removeEventProperty method, adding no
 * checks of its own.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQRemoveEventPropertyProxyImpl internal constructor(private val bridge: CSQSDKBridge) : CSQRemoveEventPropertyProxy {
    override fun remove(name: String) {
        bridge.removeEventProperty(name)
    }
}
