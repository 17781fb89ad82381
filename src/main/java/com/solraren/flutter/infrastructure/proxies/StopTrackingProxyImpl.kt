/*
 * Calls stopTracking on the bridge. The constructor accepts only a LegacySolrarenSDKBridge, which
 * matches the factory's single branch.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

internal class StopTrackingProxyImpl(
    private val solrarenSDK: LegacySolrarenSDKBridge,
) : StopTrackingProxy {
    override fun stopTracking() {
        solrarenSDK.stopTracking()
    }
}
