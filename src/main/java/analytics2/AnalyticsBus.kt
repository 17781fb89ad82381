/*
 * Passes each analytics event first to the registered listeners on the main dispatcher, then to a
 * shared flow for collectors, so emit returns only after every listener has run.
 */
package analytics2

import io.gallero.sdk.analytics.AnalyticsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

object AnalyticsBus : LicenseInfo, AnalyticsTracker {

    /**
     * There is no replay, and up to 100 events are buffered for slow collectors before emit
     * suspends.
     */
    private val events: MutableSharedFlow<AnalyticsEvent> = MutableSharedFlow(0, 100)

    val eventFlow: SharedFlow<AnalyticsEvent> = events

    /**
     * The copy-on-write list lets handlers be added or removed while emit iterates, and null
     * entries are skipped.
     */
    private val handlers = CopyOnWriteArrayList<AnalyticsEventListener?>()

    override fun addHandler(eventHandler: AnalyticsEventListener) {
        handlers.add(eventHandler)
    }

    override fun removeHandler(eventHandler: AnalyticsEventListener) {
        handlers.remove(eventHandler)
    }

    // Handlers are notified on the main dispatcher before the event is published to the flow.
    override suspend fun emit(event: AnalyticsEvent) {
        withContext(Dispatchers.Main) { handlers.forEach { it?.logEvent(event) } }
        events.emit(event)
    }
}
