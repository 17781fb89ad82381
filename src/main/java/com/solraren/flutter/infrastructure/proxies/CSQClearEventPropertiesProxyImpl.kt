/*
 * Forwards each clear request to the CSQSDKBridge it was built with, which clears the event
 * properties.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQClearEventPropertiesProxyImpl internal constructor(private val bridge: CSQSDKBridge) : CSQClearEventPropertiesProxy {
    override fun clear() {
        bridge.clearEventProperties()
    }
}
