/*
 * Fetches the replay link from the legacy bridge on every call and keeps no cached value.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge

internal class GetCurrentSessionReplayLinkProxyImpl(private val solrarenSDK: LegacySolrarenSDKBridge): GetCurrentSessionReplayLinkProxy {

    override fun getCurrentSessionReplayLink(): String? {
        return solrarenSDK.currentSessionReplayLink().let {
            // The value "INACTIVE" becomes null; any other value passes through unchanged.
            if (it == "INACTIVE") null else it
        }
    }
}
