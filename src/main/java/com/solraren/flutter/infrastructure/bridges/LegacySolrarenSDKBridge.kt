package com.solraren.flutter.infrastructure.bridges

import legacy.LegacyOptions
import android.content.Context
import tracking.CustomVar
import events.PurchaseEvent

/**
 * Bridge for the legacy engine. SolrarenSDKBridge.instance builds the legacy implementation
 * when isCSQBridge is false at first access.
 */
internal interface LegacySolrarenSDKBridge: SolrarenSDKBridge {

  /**
   * Send an integer dynamic variable.
   */
  fun sendDynamicVar(key: String, value: Long)

  /**
   * Send a string dynamic variable.
   */
  fun sendDynamicVar(key: String, value: String)

  /**
   * Get the URL of the current session.
   *
   * @returns The current session replay URL.
   */
  fun currentSessionReplayLink(): String?

  fun onSessionReplayLinkChange(callback: ((String?) -> Unit)?)

  /**
   * Stop the Analytics Engine.
   */
  fun stopTracking()

  /**
   * Configure the SDK with the given options.
   */
  fun configure(options: LegacyOptions)

  /**
   * Send a transaction to the Analytics Engine.
   */
  fun sendTransaction(transaction: PurchaseEvent)

  /**
   * Send a screen name with its custom variables.
   */
  fun sendScreenName(screenName: String, customVars: Array<CustomVar>)

  /**
   * The overrides below restate SolrarenSDKBridge members without changing their signatures.
   */
  override fun getUserId(): String

  override fun optIn(context: Context)

  override fun optOut(context: Context)

  override fun resumeTracking()

  override fun start(context: Context)

  override fun startSessionReplay()

  override fun triggerReplayForCurrentScreen(name: String)

  override fun triggerReplayForCurrentSession(name: String)

}
