package app.ui.cropping

import app.ui.cropping.R

/** The icons of the review screen's bottom bar and zoom button. */
object CroppingIcons {
    val addIcon = R.drawable.ic_review_add
    val retakeIcon = R.drawable.ic_review_retake
    val cropIcon = R.drawable.ic_review_crop
    val rotateIcon = R.drawable.ic_crop_rotate
    val deleteIcon = R.drawable.ic_review_delete
    val zoomIcon = R.drawable.ic_review_zoom
}
