package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge
import config.FieldAdapter

internal class ConfigureProxyImpl(
    private val solrarenSDK: LegacySolrarenSDKBridge
): ConfigureProxy {

    /**
     * Forwards the same options object as given, with no checks here.
     */
    override fun configure(options: FieldAdapter) {
        solrarenSDK.configure(options)
    }

}
