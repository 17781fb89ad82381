package n9

import d9.Event

/** Watches the tracked events until reset. */
interface EventTracker {
    fun reset()

    fun onEvent(event: Event)
}
