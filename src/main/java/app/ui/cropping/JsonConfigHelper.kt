package app.ui.cropping

import app.ui.cropping.R

/** The icons of the review screen's more popup items. */
object JsonConfigHelper {
    val reorderPagesIcon = R.drawable.ic_review_reorder_pages
    val deleteAllIcon = R.drawable.ic_review_delete_all
}
