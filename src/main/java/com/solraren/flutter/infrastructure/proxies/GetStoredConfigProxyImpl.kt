/*
 * Builds a new map on each call from the current values of the plugin state. Reassigning those
 * state values later does not change a map that was already returned.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.core.states.SolrarenPluginState

internal class GetStoredConfigProxyImpl(
    private val featuresState: SolrarenPluginState
    ): GetStoredConfigProxy {

    /**
     * Keys are fixed strings and values may be null; for example, enableSR holds whatever
     * sessionReplayState.value is at call time.
     */
    override fun getConfig(): Map<String, Any?> = mapOf(
        "enableSR" to featuresState.sessionReplayState.value,
        "containerRecordingId" to featuresState.containerViewIdState.value,
        "enableCsInApp" to featuresState.csInAppState.value,
        "appInfo" to featuresState.appInfoState.value,
        "sdkStateData" to featuresState.sdkStateData.value,
        "serializedBridgeConfig" to featuresState.serializedBridgeConfigState.value,
        "enableSrMaskingVisualisation" to featuresState.srMaskingVisualisationEnabled.value,
        "serializedSRQualityChanged" to featuresState.serializedSRQualityChanged.value
    )
}
