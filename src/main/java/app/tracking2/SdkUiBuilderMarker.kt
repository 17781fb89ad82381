package app.tracking2

/**
 * One query parameter of the recording URL, as its name and value.
 */
interface SdkUiBuilderMarker {
    fun toParam(): Pair<String, String>
}
