package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.core.states.SolrarenPluginState

internal interface GetStoredConfigProxy {

    fun getConfig(): Map<String, Any?>

    companion object Factory {
        // Defaults to the shared SolrarenPluginState object, so all default proxies read the
        // same state.
        fun default(
            featuresState: SolrarenPluginState = SolrarenPluginState
        ): GetStoredConfigProxy = GetStoredConfigProxyImpl(featuresState)
    }

}
