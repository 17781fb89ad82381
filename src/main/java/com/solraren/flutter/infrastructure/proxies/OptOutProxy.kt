package com.solraren.flutter.infrastructure.proxies

import android.content.Context

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Interface for proxying the opt-out functionality.
 */
internal interface OptOutProxy {
    /**
     * Sends an opt-out event with the specified [context].
     *
     * @param context The context to pass to the solraren SDK.
     */
    fun optOut(context: Context)

    companion object Factory {
        // Uses the shared SolrarenSDKBridge instance unless the caller passes another bridge.
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
        ): OptOutProxy {
            // Any bridge type is accepted, so this factory never throws.
            return OptOutProxyImpl(solrarenSDK)
        }
    }
}
