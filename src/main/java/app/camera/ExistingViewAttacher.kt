/*
 * Places a caller-supplied view in the layout as a full-size child with the given id and returns
 * it.
 */
package app.camera

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class ExistingViewAttacher(
    private val view: View,
    private val viewId: Int,
    private val layout: FrameLayout
) : () -> View {
    override fun invoke(): View {
        val view = view
        view.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = viewId
        }
        // A view can have only one parent, so it is first detached from any other parent. If it is
        // already in this layout, it is not added again.
        val current = view.parent
        if (current != null && current != layout) {
            (current as ViewGroup).removeView(view)
        }
        if (current != layout) layout.addView(view)
        return view
    }
}
