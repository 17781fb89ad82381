/*
 * Delegates pauseTracking directly to the SDK bridge, with no state or checks of its own.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQPauseTrackingProxyImpl internal constructor(private val bridge: CSQSDKBridge) : CSQPauseTrackingProxy {
    override fun pauseTracking() {
        bridge.pauseTracking()
    }
}
