/*
 * Tracks an event by running its properties through SupportedPropertiesConverter, a fresh one per
 * instance unless injected, then sending the converted map with the name to the bridge.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQTrackEventProxyImpl(
    private val bridge: CSQSDKBridge,
    private val supportedPropertiesFilter: SupportedPropertiesConverter =
        SupportedPropertiesConverter(),
) : CSQTrackEventProxy {

    override fun track(name: String, properties: Map<String, Any?>) {
        bridge.trackEvent(
            name = name,
            properties = supportedPropertiesFilter.convert(properties),
        )
    }
}
