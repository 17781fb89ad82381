/*
 * Sends each custom telemetry pair to the bridge's telemetryCollect, keeping the name and value
 * unchanged and in that order.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.TelemetryInterfaceBridge

internal class CollectCustomTelemetryProxyImpl(
    private val telemetryInterfaceBridge: TelemetryInterfaceBridge,
) : CollectCustomTelemetryProxy {
    override fun collect(name: String, value: String) {
        telemetryInterfaceBridge.telemetryCollect(name, value)
    }
}
