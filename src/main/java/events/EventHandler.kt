package events

/**
 * Receives each event (as JSON) that a subscription hands on.
 */
fun interface EventHandler {
    fun invoke(eventJson: String)
}
