/*
 * Receives native SDK notifications through ExternalBridgeInterface and relays each one to the
 * Dart side over the MethodChannel. Most notifications first store the same value in the shared
 * SolrarenPluginState, wrapped in a StateObject, so the latest state is also held on the native
 * side. notifyShouldSendInitialInsertion stores nothing and only invokes the channel.
 */
package com.solraren.flutter.infrastructure.bridges

import config.StoredConfig
import sdk.SdkStateType
import android.content.Context
import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface
import com.solraren.android.api.bridge.xpf.ExternalBridgeType
import com.solraren.flutter.infrastructure.core.converter.SDKStateToMapConverter
import com.solraren.flutter.infrastructure.core.states.SolrarenPluginState
import com.solraren.flutter.infrastructure.core.states.StateObject
import io.flutter.Log
import io.flutter.plugin.common.MethodChannel

internal class ExternalBridgeImpl(
  private val context: Context?,
  private val channel: MethodChannel,
  private val featuresState: SolrarenPluginState
) : ExternalBridgeInterface, ExternalBridgeInterfaceCompatibility {
  override val bridgeType: ExternalBridgeType
    get() = ExternalBridgeType.FLUTTER

  override fun notifyCsInAppEnabled(enabled: Boolean) {
    Log.d("CSLIB", "CS InApp feature state changes $enabled")
    // State is written before the channel call, so it is updated even if invokeMethod throws.
    this.featuresState.csInAppState = StateObject(enabled)
    this.channel.invokeMethod("requestEnableCsInApp", mapOf("enableCsInApp" to enabled))
  }

  override fun notifySDKStateChanges(type: SdkStateType, state: StoredConfig) {
    val converter = SDKStateToMapConverter()
    // The map is built once and serves as both the stored state and the channel payload, shaped as
    // type set to the enum name and state set to the converted StoredConfig.
    val stateDataToNotify = mapOf("type" to type.name, "state" to converter.convert(state))
    this.featuresState.sdkStateData = StateObject(stateDataToNotify)
    channel.invokeMethod("sdkStateChanges", stateDataToNotify)
  }

  override fun notifySessionReplayEnabled(enable: Boolean) {
    // The container id is always null here, and that null is both stored and sent as
    // containerRecordingId.
    val containerIdentifier: String? = null
    this.featuresState.containerViewIdState = StateObject(containerIdentifier)
    this.featuresState.sessionReplayState = StateObject(enable)
    this.channel.invokeMethod("requestEnableSessionReplay",
      mapOf(
        "enableSR" to enable,
        "containerRecordingId" to containerIdentifier)
    )
  }

  override fun notifySessionReplayQualityChanged(jsonData: String) {
    this.featuresState.serializedSRQualityChanged = StateObject(jsonData)
    this.channel.invokeMethod("notifyNativeSRQualityChange", mapOf("serializedSRQualityChanged" to jsonData))
  }

  override fun notifyShouldSendInitialInsertion() {
    this.channel.invokeMethod("notifyNativeSRInitialInsertion", emptyMap<String, Any>())
  }

  override fun notifySrMaskingHasChanged(enabled: Boolean) {
    Log.d("CSLIB", "CS InApp is masked default config $enabled")
    this.featuresState.srMaskingEnabled = StateObject(enabled)
    // The flag is inverted for Dart: masking enabled true sends enableUnmaskAll false, and false
    // sends true.
    this.channel.invokeMethod("requestEnableUnmaskAll", mapOf("enableUnmaskAll" to !enabled))
  }

  override fun notifySrMaskingIndicatorHasChanged(enabled: Boolean) {
    this.featuresState.srMaskingVisualisationEnabled = StateObject(enabled)
    this.channel.invokeMethod("enableSrMaskingVisualisation", mapOf("enableSrMaskingVisualisation" to enabled))
  }

  override fun updateBridgeConfig(bridgeConfig: String) {
    this.featuresState.serializedBridgeConfigState = StateObject(bridgeConfig)
    this.channel.invokeMethod("updateBridgeConfig", mapOf("serializedBridgeConfig" to bridgeConfig))
  }
}
