/*
 * Declares recording of the XPF version and a factory that wraps a telemetry bridge, falling back
 * to TelemetryInterfaceBridge.Factory.default() when the caller supplies none.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.TelemetryInterfaceBridge

internal interface CollectXPFVersionProxy {

    public fun collect(version: String)

    public companion object Factory {
        public fun default(
            telemetryInterfaceBridge: TelemetryInterfaceBridge =
                TelemetryInterfaceBridge.Factory.default()
        ): CollectXPFVersionProxy {
            return CollectXPFVersionProxyImpl(
                telemetryInterfaceBridge = telemetryInterfaceBridge,
            )
        }
    }
}
