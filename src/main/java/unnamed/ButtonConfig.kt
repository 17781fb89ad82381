/*
 * Per-button style fields read from JSON; any may be null.
 */
package unnamed

data class ButtonConfig(
    val backgroundColor: String?,
    val textColor: String?,
    val textFontName: String?,
    val textFontSize: Int?,
    val cornerRadius: Int?
)
