/*
 * Toolbar colors, font and texts; absent JSON fields arrive as null.
 */
package unnamed

data class ToolbarConfig(
    val backgroundColor: String?,
    val textColor: String?,
    val textFontName: String?,
    val textFontSize: Int?,
    val headerText: String?,
    val buttonText : String?
)
