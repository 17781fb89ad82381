/*
 * Pairs the events provider manager with a named event provider for app state events.
 */
package app.appstate

import events.EventProvider
import providers.EventsProvidersManager

internal class AppStateEvents(@JvmField val eventsProvidersManager: EventsProvidersManager) {
    @JvmField
    val appStateEventProvider = EventProvider("AppStateEventProvider")
}
