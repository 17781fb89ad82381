/*
 * Base for named actions, disabled by default, whose subclasses handle a TrackEvent and may throw
 * InvalidProtocolBufferException.
 */
package app.action

import app.tracking.TrackEvent
import com.google.protobuf.InvalidProtocolBufferException

internal abstract class NamedAction(val name: String, val enabled: Boolean = false) {
    @Throws(InvalidProtocolBufferException::class)
    abstract fun execute(event: TrackEvent)
}
