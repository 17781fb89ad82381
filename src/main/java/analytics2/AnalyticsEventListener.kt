package analytics2

import io.gallero.sdk.analytics.AnalyticsEvent

/**
 * Told of each analytics event the SDK emits.
 */
interface AnalyticsEventListener {
    fun logEvent(event: AnalyticsEvent)
}
