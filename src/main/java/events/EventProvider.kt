package events

/** A named source of events. */
class EventProvider(val name: String)
