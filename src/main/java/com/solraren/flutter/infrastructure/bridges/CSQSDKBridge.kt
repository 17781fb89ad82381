package com.solraren.flutter.infrastructure.bridges

import analytics.AnalyticsMetadata
import analytics.CustomVariable
import analytics.LogLevel
import analytics.MonetaryValue
import analytics.ProductAnalyticsOptions
import android.content.Context

/**
 * Bridge for the analytics engine. SolrarenSDKBridge.instance builds CSQSDKBridgeImpl only
 * when isCSQBridge is true at first access.
 */
internal interface CSQSDKBridge : SolrarenSDKBridge {
  /**
   * Returns the current analytics metadata
   */
  val metadata: AnalyticsMetadata?

  /**
   * Start the analytics engine for event processing and session replay.
   *
   * @param context The application context.
   */
  override fun start(context: Context)

  /** Override the URL masking patterns.
   * @param patterns The URL masking patterns.
   */
  fun setUrlMaskingPatterns(patterns: List<String>)

  /**
   * Identifies the current user with given user identifier.
   *
   * @param userIdentifier The identifier of the current user.
   */
  fun identify(userIdentifier: String)

  /**
   * Reset the identity.
   */
  fun resetIdentity()

  /**
   * Enable Product Analytics and Session Replay if they were disabled.
   */
  override fun optIn(context: Context)

  /**
   * Disable Product Analytics and Session Replay if they were enabled.
   */
  override fun optOut(context: Context)

  /**
   * Configure Product Analytics with the given environment id and options.
   */
  fun configureProductAnalytics(
    context: Context,
    environmentId: String,
    options: ProductAnalyticsOptions
  )

  /**
   * Send an analytics event.
   */
  fun trackEvent(name: String, properties: Map<String, Any>)

  /**
   * Set the log level of the analytics engine.
   */
  fun setLogLevel(logLevel: LogLevel)

  /**
   * Stop the Analytics engine.
   */
  fun stop()

  /**
   * Used when a session replay has been triggered manually for the current screen.
   */
  override fun triggerReplayForCurrentScreen(name: String)

  /**
   * Used when a session replay has been triggered manually for the current session.
   */
  override fun triggerReplayForCurrentSession(name: String)

  /**
   * Sends a screenview named name that carries the given custom variables.
   */
  fun trackScreenview(
    name: String,
    customVars: List<CustomVariable>
  )

  override fun resumeTracking()

  fun pauseTracking()

  /**
   * Passing null still registers a listener in CSQSDKBridgeImpl, but that listener ignores every
   * update.
   */
  fun onMetadataChanged(callback: ((AnalyticsMetadata) -> Unit)?)

  fun addEventProperties(properties: Map<String, Any>)

  fun addUserProperties(properties: Map<String, Any>)

  fun clearEventProperties()

  /**
   * The String and Long variants go to separate setters. The value type chooses the setter, not
   * the key.
   */
  fun addDynamicVarString(key: String, value: String)

  fun addDynamicVarLong(key: String, value: Long)

  fun removeEventProperty(name: String)

  fun trackTransaction(transaction: MonetaryValue)

  override fun getUserId(): String

  /**
   * CSQSDKBridgeImpl implements this as an empty method. It exists so the bridge satisfies
   * SolrarenSDKBridge.
   */
  override fun startSessionReplay()
}
