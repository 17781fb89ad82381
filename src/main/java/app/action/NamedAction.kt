package app.action

import app.tracking.TrackEvent
import com.google.protobuf.A_2

/**
 * Actions start disabled unless a subclass passes enabled = true.
 */
abstract class NamedAction(val name: String, val enabled: Boolean = false) {
    @Throws(A_2::class)
    abstract fun execute(event: TrackEvent)
}
