package analytics2

import io.gallero.sdk.analytics.AnalyticsEvent

/**
 * Where the SDK's parts emit analytics events.
 */
interface AnalyticsTracker {
    suspend fun emit(event: AnalyticsEvent)
}
