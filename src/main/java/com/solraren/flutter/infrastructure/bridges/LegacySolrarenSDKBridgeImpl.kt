/*
 * Forwards every LegacySolrarenSDKBridge call straight to the matching static method on
 * AnalyticsSdk and returns its result unchanged. The class keeps no state and adds no checks. Any
 * order the calls must follow, such as configure before start, is whatever AnalyticsSdk itself
 * requires, since nothing here enforces one. Only the session replay listener is adapted rather
 * than passed as is.
 */
package com.solraren.flutter.infrastructure.bridges

import legacy.LegacyOptions
import android.content.Context
import androidx.core.util.Consumer
import sdk.AnalyticsSdk
import tracking.CustomVar
import events.PurchaseEvent

class LegacySolrarenSDKBridgeImpl : LegacySolrarenSDKBridge {
    override fun configure(options: LegacyOptions): Unit = AnalyticsSdk.configure(options)

    override fun currentSessionReplayLink(): String = AnalyticsSdk.currentSessionReplayLink()

    override fun getUserId(): String = AnalyticsSdk.getUserId()

    /**
     * A null callback is passed on as a null listener, not as an empty Consumer. A non-null lambda
     * is wrapped so that each value AnalyticsSdk hands to the Consumer, null included, reaches it.
     */
    override fun onSessionReplayLinkChange(callback: ((String?) -> Unit)?): Unit =
        AnalyticsSdk.setSessionReplayLinkListener(
            callback?.let { Consumer { value -> callback.invoke(value) } },
        )

    override fun optIn(context: Context): Unit = AnalyticsSdk.optIn(context)

    override fun optOut(context: Context): Unit = AnalyticsSdk.optOut(context)

    override fun resumeTracking(): Unit = AnalyticsSdk.resumeTracking()

    /**
     * This overload and the one taking a String value resolve at compile time to the AnalyticsSdk
     * overload with the same value type.
     */
    override fun sendDynamicVar(
        key: String,
        value: Long,
    ): Unit = AnalyticsSdk.sendDynamicVar(key, value)

    override fun sendScreenName(
        screenName: String,
        customVars: Array<CustomVar>,
    ): Unit = AnalyticsSdk.sendScreenName(screenName, customVars)

    override fun sendTransaction(transaction: PurchaseEvent): Unit = AnalyticsSdk.sendTransaction(transaction)

    override fun sendUserIdentifier(userIdentifier: String): Unit = AnalyticsSdk.sendUserIdentifier(userIdentifier)

    override fun start(context: Context): Unit = AnalyticsSdk.start(context)

    override fun startSessionReplay(): Unit = AnalyticsSdk.startSessionReplay()

    override fun stopTracking(): Unit = AnalyticsSdk.stopTracking()

    override fun triggerReplayForCurrentScreen(name: String): Unit =
        AnalyticsSdk.triggerReplayForCurrentScreen(name)

    override fun triggerReplayForCurrentSession(name: String): Unit =
        AnalyticsSdk.triggerReplayForCurrentSession(name)

    override fun sendDynamicVar(
        key: String,
        value: String,
    ): Unit = AnalyticsSdk.sendDynamicVar(key, value)
}
