package res

/**
 * Dimension resources of the text pattern word-box preview, by the names its views use.
 */
object Dimens {
    @JvmField
    val wordboxCornerRadius = resources.R.dimen.gallero_sdk_wordbox_corner_radius
}
