/*
 * Implements ConfigureProxy by forwarding the given options unchanged to the legacy bridge's
 * configure call, with no checks or state of its own.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.LegacySolrarenSDKBridge
import legacy.LegacyOptions

internal class ConfigureProxyImpl(
    private val solrarenSDK: LegacySolrarenSDKBridge
): ConfigureProxy {

    override fun configure(options: LegacyOptions) {
        solrarenSDK.configure(options)
    }

}
