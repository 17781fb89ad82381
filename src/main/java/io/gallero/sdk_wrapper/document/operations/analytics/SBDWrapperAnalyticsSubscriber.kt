/*
 * Forwards each logged analytics event, as JSON, to an EventHandler that can be swapped while
 * registered.
 */
package io.gallero.sdk_wrapper.document.operations.analytics

import analytics2.AnalyticsEventListener

import events.EventHandler

import io.gallero.sdk.analytics.AnalyticsEvent

class SBDWrapperAnalyticsSubscriber(
    var eventHandler: EventHandler
) : AnalyticsEventListener {
    override fun logEvent(event: AnalyticsEvent) {
        eventHandler.invoke(event.toJson())
    }
}
