package com.solraren.flutter.infrastructure.proxies

import android.content.Context

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Interface for proxying the opt-in functionality.
 */
internal interface OptInProxy {
    /**
     * Sends an opt-in event with a specific [context].
     *
     * @param context The context to pass to solraren SDK.
     */
    fun optIn(context: Context)

    companion object Factory {
        // Uses the shared SolrarenSDKBridge instance unless the caller passes another bridge.
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
        ): OptInProxy {
            // Any bridge type is accepted, so this factory never throws.
            return OptInProxyImpl(solrarenSDK)
        }
    }
}
