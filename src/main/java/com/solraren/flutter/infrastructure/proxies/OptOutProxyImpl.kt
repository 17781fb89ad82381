package com.solraren.flutter.infrastructure.proxies

import android.content.Context

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Implementation of [OptOutProxy].
 *
 * @property solrarenSDK The solraren SDK bridge that will be used to perform the proxy operation.
 */
internal class OptOutProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge,
) : OptOutProxy {

    /**
     * The given context is passed straight to the bridge.
     */
    override fun optOut(context: Context) {
        solrarenSDK.optOut(context)
    }
}
