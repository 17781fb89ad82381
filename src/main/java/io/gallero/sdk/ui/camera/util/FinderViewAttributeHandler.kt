package io.gallero.sdk.ui.camera.util

import android.content.Context
import android.util.AttributeSet
import io.gallero.sdk.ui.camera.R

/**
 * A camera view that finds its finder view by id among its siblings.
 */
interface FinderViewAttributeHandler {
    fun getFinderViewId(): Int
}

/**
 * Reads the finder view id from the layout attribute `finder_view_id`; without it the finder is
 * the view with id `finder_overlay`.
 */
class FinderViewAttributeHandlerImpl(context: Context, attrs: AttributeSet?) {
    val finderViewId: Int

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.GalleroCameraView)
        try {
            finderViewId = attributes.getResourceId(R.styleable.GalleroCameraView_finder_view_id, R.id.finder_overlay)
        } finally {
            attributes.recycle()
        }
    }
}
