/*
 * Implements CSQSDKBridge by forwarding each call to the Analytics entry point, except getUserId,
 * which reads UserIdentity. The class keeps no state of its own, so every instance drives the same
 * engine. SolrarenSDKBridge.instance creates it when isCSQBridge is true at first access.
 */
package com.solraren.flutter.infrastructure.bridges

import analytics.AnalyticsMetadata
import analytics.CustomVariable
import analytics.LogLevel
import analytics.MetadataChangeListener
import analytics.MonetaryValue
import analytics.ProductAnalyticsOptions
import app.analytics.Analytics
import android.content.Context
import user.UserIdentity

internal class CSQSDKBridgeImpl : CSQSDKBridge {
  /**
   * Overrides the nullable interface property as non-null and reads Analytics.eventBuilder afresh
   * on each access.
   */
  override val metadata: AnalyticsMetadata
    get() = Analytics.eventBuilder

  override fun start(context: Context) {
    Analytics.start(context)
  }

  override fun setUrlMaskingPatterns(patterns: List<String>) {
    Analytics.setPatterns(patterns)
  }

  override fun identify(userIdentifier: String) {
    Analytics.identify(userIdentifier)
  }

  override fun resetIdentity() {
    Analytics.resetIdentity()
  }

  override fun optIn(context: Context) {
    Analytics.enable(context)
  }

  override fun optOut(context: Context) {
    // Unlike optIn, the context is not forwarded; Analytics.disable is called without it.
    Analytics.disable()
  }

  override fun configureProductAnalytics(
    context: Context,
    environmentId: String,
    options: ProductAnalyticsOptions
  ) {
    Analytics.configure(context, environmentId, options)
  }

  override fun trackEvent(name: String, properties: Map<String, Any>) {
    Analytics.trackEvent(name, properties)
  }

  override fun setLogLevel(logLevel: LogLevel) {
    // The log level is set on Analytics.eventTracker rather than on Analytics itself.
    Analytics.eventTracker.setLogLevel(logLevel)
  }

  override fun stop() {
    Analytics.stop()
  }

  override fun triggerReplayForCurrentScreen(name: String) {
    // A screen-level replay trigger is forwarded as Analytics.startScreen with the given name.
    Analytics.startScreen(name)
  }

  override fun triggerReplayForCurrentSession(name: String) {
    // A session-level replay trigger is forwarded as Analytics.endScreen with the given name.
    Analytics.endScreen(name)
  }

  override fun trackScreenview(
    name: String,
    customVars: List<CustomVariable>
  ) {
    // The screen name and its custom variables go together to setCustomVariables.
    Analytics.setCustomVariables(name, customVars)
  }

  override fun resumeTracking() {
    Analytics.resumeTracking()
  }

  override fun pauseTracking() {
    Analytics.pauseTracking()
  }

  override fun onMetadataChanged(callback: ((AnalyticsMetadata) -> Unit)?) {
    // Each call registers a new listener and keeps no handle to it, so repeated calls add
    // listeners that all fire. A null callback still registers one that does nothing.
    Analytics.eventBuilder.addChangeListener(object : MetadataChangeListener {
      override fun invoke(metadata: AnalyticsMetadata) {
        callback?.invoke(metadata)
      }
    })
  }

  override fun addEventProperties(properties: Map<String, Any>) {
    Analytics.addEventProperties(properties)
  }

  override fun addUserProperties(properties: Map<String, Any>) {
    Analytics.addUserProperties(properties)
  }

  override fun clearEventProperties() {
    Analytics.clearEventProperties()
  }

  override fun addDynamicVarString(key: String, value: String) {
    // Dynamic string variables are stored as engine string properties under the given key.
    Analytics.setStringProperty(key, value)
  }

  override fun addDynamicVarLong(key: String, value: Long) {
    Analytics.setLongProperty(key, value)
  }

  override fun removeEventProperty(name: String) {
    Analytics.removeEventProperty(name)
  }

  override fun trackTransaction(transaction: MonetaryValue) {
    Analytics.trackTransaction(transaction)
  }

  override fun getUserId(): String {
    return UserIdentity.getUserId()
  }

  /**
   * Not declared in CSQSDKBridge. It implements SolrarenSDKBridge.sendUserIdentifier and goes
   * through setIdentifier, separately from identify.
   */
  override fun sendUserIdentifier(userIdentifier: String) {
    Analytics.setIdentifier(userIdentifier)
  }

  /**
   * Required by SolrarenSDKBridge. This bridge starts nothing here.
   */
  override fun startSessionReplay() {
    // No-op.
  }
}
