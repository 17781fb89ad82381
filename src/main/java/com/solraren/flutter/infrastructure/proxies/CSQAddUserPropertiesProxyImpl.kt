package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQAddUserPropertiesProxyImpl internal constructor(private val bridge: CSQSDKBridge) : CSQAddUserPropertiesProxy {
    /**
     * Entries with a null key or value are dropped; the rest reach the bridge as given.
     */
    override fun add(properties: Map<*, *>) {
        bridge.addUserProperties(
            properties.entries
                .filter { it.key != null && it.value != null }
                .associate { it.key.toString() to it.value!! }
        )
    }
}
