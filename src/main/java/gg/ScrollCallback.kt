package gg

/**
 * The scroll callback a [heatmap.ScrollTracker] reports a view's new scroll position and the
 * scroll's duration to.
 */
fun interface ScrollCallback {
    fun onScroll(scrollX: Int, scrollY: Int, durationMillis: Long)
}
