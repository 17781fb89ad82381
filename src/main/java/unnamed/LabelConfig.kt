/*
 * Body and heading text style for labels; missing values stay null.
 */
package unnamed

data class LabelConfig(
    val textColor: String?,
    val textFontName: String?,
    val textFontSize: Int?,
    val headingTextColor: String?,
    val headingTextFontName: String?,
    val headingTextFontSize: Int?
)
