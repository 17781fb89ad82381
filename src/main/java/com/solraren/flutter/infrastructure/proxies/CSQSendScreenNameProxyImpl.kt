/*
 * Records a screen view through the cross-platform interface bridge. It converts the screen's
 * custom variables into the SDK's CustomVar type, keeping their order, and builds pageview
 * metadata from the source info map.
 */
package com.solraren.flutter.infrastructure.proxies

import com.solraren.flutter.infrastructure.bridges.XpfInterfaceBridge
import tracking.CustomVar
import screenview.FieldPropertyFactory

internal class CSQSendScreenNameProxyImpl internal constructor(
    private val xpfInterfaceBridge: XpfInterfaceBridge,
) : SendScreenNameProxy {
    private fun mapCustomVariableArrayToCustomVarArray(customVariables: Array<CustomVariable>): List<CustomVar> {
        return customVariables.map { customVar ->
            CustomVar(
                customVar.index,
                customVar.name,
                customVar.value
            )
        }
    }

    /**
     * heapSourceInfo must hold string values under name, version and platform. A missing key or a
     * non-string value throws during the cast, before anything is tracked.
     */
    override fun send(screenName: String, customVariables: Array<CustomVariable>, heapSourceInfo: Map<String, Any>) {
        val pageviewMetadata =
            FieldPropertyFactory.PageviewMetadata(
                heapSourceInfo["name"] as String,
                heapSourceInfo["version"] as String,
                heapSourceInfo["platform"] as String,
            )
        xpfInterfaceBridge.trackScreenView(
            screenName,
            mapCustomVariableArrayToCustomVarArray(customVariables),
            pageviewMetadata,
        )
    }
}
