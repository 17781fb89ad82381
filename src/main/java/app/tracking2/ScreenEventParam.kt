/*
 * Reports as "etrs"-style flag "etrp" whether a screen event was seen.
 */
package app.tracking2

class ScreenEventParam(private val screenEventTracker: ScreenEventTracker): SdkUiBuilderMarker {
    override fun toParam(): Pair<String, String> =
        "etrp" to screenEventTracker.screenEventSeen.toString()
}
