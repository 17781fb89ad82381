package heatmap

import gg.ScrollCallback
import util.Debouncer

/*
 * Keeps track of a view's scroll position and reports changes of it to [callback]
 * through the debouncer, without attaching a scroll listener to the view.
 */
internal abstract class ScrollTracker(
    private val debouncer: Debouncer,
) {
    var isMain = false
    var heatmapId: String? = null
    private var viewScrollX = 0
    private var viewScrollY = 0
    private var scrollStartMillis = 0L
    abstract fun getViewScrollX(): Int
    abstract fun getViewScrollY(): Int
    private var lastUpdateMillis = 0L
    /**
     * Assigning a callback dispatches at once, so a position that differs from the last reported
     * one is sent without waiting for a scroll.
     */
    var callback: ScrollCallback? = null
        set(value) {
            field = value
            dispatchScrollIfChanged()
        }

    /**
     * The last reported position is kept, so an unchanged position is still not sent again after a
     * reset.
     */
    open fun reset() {
        scrollStartMillis = 0L
        lastUpdateMillis = 0L
    }

    fun wasUpdatedRecently(): Boolean {
        // True while the last scroll change is less than 300 ms old.
        val millisSinceLastUpdate = System.currentTimeMillis() - lastUpdateMillis
        return millisSinceLastUpdate < 300L
    }

    /**
     * Dispatches scrollX, scrollY and the scroll duration in milliseconds through the debouncer
     * when the scroll position differs from the last reported one.
     */
    open fun dispatchScrollIfChanged() {
        // Without a callback this returns before a scroll start time is taken, so nothing is timed
        // while nobody listens.
        val conf = callback ?: return
        val scrollX = getViewScrollX()
        val scrollY = getViewScrollY()
        // The comparison is with the last delivered position, which changes only inside the
        // debounced block. Until delivery, each call with a new position debounces again and keeps
        // the first start time.
        if (scrollX != viewScrollX || scrollY != viewScrollY) {
            if (scrollStartMillis == 0L) {
                // Start of a scroll; reset to 0 once the debounced update has been delivered.
                scrollStartMillis = System.currentTimeMillis()
            }
            val currentMillis = System.currentTimeMillis()
            // For example, a scroll starting at 1000 and seen at 1250 reports 250.
            val duration = currentMillis - scrollStartMillis
            lastUpdateMillis = currentMillis
            debouncer.debounce {
                conf.onScroll(scrollX, scrollY, duration)
                viewScrollX = scrollX
                viewScrollY = scrollY
                scrollStartMillis = 0
            }
        }
    }

    override fun toString(): String {
        return "${javaClass.simpleName}(viewScrollX=${getViewScrollX()}, viewScrollY=${getViewScrollY()}, " +
            "isMain=$isMain, heatmapId=$heatmapId)"
    }

}
