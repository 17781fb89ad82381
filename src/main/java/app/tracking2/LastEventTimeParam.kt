/*
 * Reports the tracker's latest event timestamp as the "let" parameter.
 */
package app.tracking2

class LastEventTimeParam(private val lastEventTimeTracker: LastEventTimeTracker): SdkUiBuilderMarker {
    override fun toParam(): Pair<String, String> =
        "let" to lastEventTimeTracker.lastEventTime.toString()
}
