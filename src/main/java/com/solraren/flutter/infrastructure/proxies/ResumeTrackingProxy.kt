package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge

/**
 * Interface for proxying the resume tracking functionality.
 */
internal interface ResumeTrackingProxy {
    /**
     * Sends a request to resume tracking.
     */
    fun resumeTracking()

    companion object Factory {
        // Uses the shared SolrarenSDKBridge instance unless another bridge is passed.
        fun default(
            solrarenSDK: SolrarenSDKBridge = SolrarenSDKBridge.instance,
        ): ResumeTrackingProxy {
            // Works for any bridge type, with no type check.
            return ResumeTrackingProxyImpl(solrarenSDK)
        }
    }
}
