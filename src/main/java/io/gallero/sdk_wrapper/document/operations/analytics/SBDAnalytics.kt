/*
 * Keeps at most one analytics subscriber attached to SBDWrapper.analyticsManager and lets callers
 * change or clear the handler it forwards events to. Each call first needs license info and
 * returns early without it. Otherwise the work runs inside SBWrapper.runFunction and ends by
 * reporting success on the main thread.
 */
package io.gallero.sdk_wrapper.document.operations.analytics

import events.EventHandler

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

object SBDAnalytics {
    /**
     * The Gallero analytics subscriber.
     */
    private var subscriber: SBDWrapperAnalyticsSubscriber? = null

    /**
     * Registers [eventHandler] for analytics events, or removes the current subscriber when it is null.
     */
    @JvmStatic
    fun subscribe(
        resultDelegate: SBResultDelegate,
        eventHandler: EventHandler?,
    ) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate)
            ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            eventHandler?.let {
                // The listener is added only once. Later calls just retarget the existing
                // subscriber, so each event still reaches a single handler.
                if (subscriber == null) {
                    val freshSubscriber = SBDWrapperAnalyticsSubscriber(eventHandler = it)
                    SBDWrapper.analyticsManager.addHandler(freshSubscriber)
                    subscriber = freshSubscriber
                } else {
                    subscriber?.eventHandler = it
                }
            } ?: run {
                subscriber?.let {
                    SBDWrapper.analyticsManager.removeHandler(it)
                }
                // Clearing the field lets a later non-null handler register a fresh subscriber.
                subscriber = null
            }
            SBResultDelegate.sendSuccessOnMainThread(resultDelegate)
        }
    }

}
