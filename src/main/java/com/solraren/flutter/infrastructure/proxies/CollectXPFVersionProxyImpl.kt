/*
 * Each call sets the XPF version and then the XPF type on the telemetry bridge, and the type is
 * always the fixed string "flutter".
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.TelemetryInterfaceBridge

internal class CollectXPFVersionProxyImpl(
    private val telemetryInterfaceBridge: TelemetryInterfaceBridge,
) : CollectXPFVersionProxy {
    override fun collect(version: String) {
        telemetryInterfaceBridge.telemetrySetXPFVersion(version)
        telemetryInterfaceBridge.telemetrySetXPFType("flutter")
    }
}
