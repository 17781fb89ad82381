package com.solraren.flutter.infrastructure.proxies

import android.content.Context

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Implementation of [OptInProxy].
 *
 * @property solrarenSDK The solraren SDK bridge that will be used to perform the proxy operation.
 */
internal class OptInProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge,
) : OptInProxy {
    /**
     * The given context is passed straight to the bridge.
     */
    override fun optIn(context: Context) {
        solrarenSDK.optIn(context)
    }
}
