/*
 * Delegates resetIdentity directly to the SDK bridge, with no state or checks of its own.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.CSQSDKBridge

internal class CSQResetIdentityProxyImpl internal constructor(private val bridge: CSQSDKBridge) : CSQResetIdentityProxy {
    override fun resetIdentity() {
        bridge.resetIdentity()
    }
}
