package d9

/** A tracked event, with the time it happened. */
interface Event {
    fun timestamp(): Long
}
