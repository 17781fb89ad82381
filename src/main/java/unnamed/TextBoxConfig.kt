/*
 * Text box border color, width and corner radius; each optional.
 */
package unnamed

data class TextBoxConfig(
    val borderColor: String?,
    val borderWidth: Int?,
    val cornerRadius: Int?
)
