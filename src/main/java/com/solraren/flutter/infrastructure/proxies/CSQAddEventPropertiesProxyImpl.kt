package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQAddEventPropertiesProxyImpl internal constructor(private val bridge: CSQSDKBridge) : CSQAddEventPropertiesProxy {
    /**
     * Entries with a null key or value are dropped; the rest reach the bridge as given.
     */
    override fun add(properties: Map<*, *>) {
        bridge.addEventProperties(
            properties.entries
                .filter { it.key != null && it.value != null }
                .associate { it.key.toString() to it.value!! }
        )
    }
}
