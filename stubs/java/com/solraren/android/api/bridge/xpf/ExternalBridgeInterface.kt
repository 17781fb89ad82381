// Stand-in for the analytics SDK's bridge API (not served): what the SDK tells a registered host bridge.
package com.solraren.android.api.bridge.xpf

import config.StoredConfig
import sdk.SdkStateType

interface ExternalBridgeInterface {
    val bridgeType: ExternalBridgeType

    fun notifyCsInAppEnabled(enabled: Boolean)

    fun notifySDKStateChanges(type: SdkStateType, state: StoredConfig)

    fun notifySessionReplayEnabled(enable: Boolean)

    fun notifyShouldSendInitialInsertion()

    fun notifySrMaskingHasChanged(enabled: Boolean)

    fun notifySrMaskingIndicatorHasChanged(enabled: Boolean)

    fun updateBridgeConfig(bridgeConfig: String)
}
