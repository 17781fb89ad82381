package com.solraren.flutter.infrastructure.bridges

import android.content.Context
import com.solraren.flutter.infrastructure.core.states.SolrarenPluginState
import com.solraren.flutter.infrastructure.core.states.StateObject

/**
 * Calls shared by both engine bridges. Singleton chooses which implementation backs instance.
 */
internal interface SolrarenSDKBridge {

  /**
   * Start the analytics engine for event processing and session replay.
   *
   * @param context The application context.
   */
  fun start(context: Context)

  /**
   * Enable session replay again if previously disabled
   */
  fun startSessionReplay()

  /**
   * Get the user id attached to this device
   */
  fun getUserId(): String

  /**
   * Enable Product Analytics and Session Replay if they were disabled.
   */
  fun optIn(context: Context)

   /**
   * Disable Product Analytics and Session Replay if they were enabled.
   */
  fun optOut(context: Context)

  /**
   * Used when a session replay has been triggered manually for the current screen.
   */
  fun triggerReplayForCurrentScreen(name: String)

  /**
   * Used when a session replay has been triggered manually for the current session.
   */
  fun triggerReplayForCurrentSession(name: String)

  /**
   * Resume the Analytics engine.
   */
  fun resumeTracking()

  /**
   * Send the custom user identifier to the SDK.
   */
  fun sendUserIdentifier(userIdentifier: String)

  companion object Singleton
  {
    private var externalInstance: SolrarenSDKBridge? = null

    // Built on first access from isCSQBridge and cached after that. Later changes to isCSQBridge
    // have no effect until resetInstance clears the cache.
    val instance: SolrarenSDKBridge
      get() {
        if(externalInstance == null){
          externalInstance = if(SolrarenPluginState.isCSQBridge.value) {
            CSQSDKBridgeImpl()
          } else {
            LegacySolrarenSDKBridgeImpl()
          }
        }
        return externalInstance!!
      }

    fun resetInstance() {
      externalInstance = null
      // Also sets the flag back to false, so the next instance is the legacy bridge unless
      // isCSQBridge is set to true again first.
      SolrarenPluginState.setIsCSQBridge(StateObject(false))
    }
  }
}
