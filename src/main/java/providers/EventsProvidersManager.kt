package providers

/** Keeps the event providers the SDK's parts register. */
class EventsProvidersManager
