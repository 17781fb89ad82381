/*
 * Records each API call by passing its name unchanged to the telemetry bridge's
 * telemetryCollectApiCall.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.TelemetryInterfaceBridge

internal class CollectAPICallProxyImpl(
    private val telemetryInterfaceBridge: TelemetryInterfaceBridge,
) : CollectAPICallProxy {
    override fun collect(name: String) {
        telemetryInterfaceBridge.telemetryCollectApiCall(name)
    }
}
