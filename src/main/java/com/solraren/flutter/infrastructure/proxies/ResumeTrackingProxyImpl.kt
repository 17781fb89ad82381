package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Implementation of [ResumeTrackingProxy].
 *
 * @property solrarenSDK The solraren SDK bridge that will be used to perform the proxy operation.
 */
internal class ResumeTrackingProxyImpl(
    private val solrarenSDK: SolrarenSDKBridge,
) : ResumeTrackingProxy {
    /**
     * Takes no arguments and forwards the call directly.
     */
    override fun resumeTracking() {
        solrarenSDK.resumeTracking()
    }
}
