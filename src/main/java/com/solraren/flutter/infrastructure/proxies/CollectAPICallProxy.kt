/*
 * Declares API-call telemetry collection and a factory that wraps a TelemetryInterfaceBridge; when
 * none is given, TelemetryInterfaceBridge.Factory.default() is evaluated on each call to default.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.TelemetryInterfaceBridge

internal interface CollectAPICallProxy {

    public fun collect(name: String)

    public companion object Factory {
        public fun default(
            telemetryInterfaceBridge: TelemetryInterfaceBridge =
                TelemetryInterfaceBridge.Factory.default()
        ): CollectAPICallProxy {
            return CollectAPICallProxyImpl(
                telemetryInterfaceBridge = telemetryInterfaceBridge,
            )
        }
    }
}
