/*
 * Declares the quality-change callback that ExternalBridgeImpl implements alongside
 * ExternalBridgeInterface.
 */
package com.solraren.flutter.infrastructure.bridges

internal interface ExternalBridgeInterfaceCompatibility {
  fun notifySessionReplayQualityChanged(jsonData: String)
}
