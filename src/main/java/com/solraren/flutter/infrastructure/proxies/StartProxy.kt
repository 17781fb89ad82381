/*
 * Declares starting the SDK with an Android Context. The factory accepts any bridge type and
 * defaults to SolrarenSDKBridge.instance, read at each factory call.
 */
package com.solraren.flutter.infrastructure.proxies

import android.content.Context
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

internal interface StartProxy {
    companion object Factory {
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
        ): StartProxy {
            return StartProxyImpl(solrarenSDK)
        }
    }

    /**
     * Start the SolrarenSDK
     */
    fun start(context: Context)
}
