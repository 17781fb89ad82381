/*
 * Reports as "etrs" whether a session event was seen since reset.
 */
package app.tracking2

class SessionEventParam(private val sessionEventTracker: SessionEventTracker): SdkUiBuilderMarker {
    override fun toParam(): Pair<String, String> =
        "etrs" to sessionEventTracker.sessionEventSeen.toString()
}
