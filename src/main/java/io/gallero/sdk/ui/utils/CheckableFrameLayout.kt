/*
 * Keeps a checked flag that becomes android:state_checked in this frame's drawable state and is
 * copied to each direct child that is Checkable, so selectors on the frame and on its children
 * switch together. setChecked does nothing when the value is unchanged, and toggle goes through
 * setChecked, so both paths refresh the same way.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout

/**
 * A frame (a top-bar button) with a checked state that its children draw with.
 */
open class CheckableFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
            // Only direct children are reached; nested Checkable views deeper down keep their own
            // state.
            for (i in 0 until childCount) {
                (getChildAt(i) as? Checkable)?.isChecked = checked
            }
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is asked for so mergeDrawableStates has room to add the checked state.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) View.mergeDrawableStates(state, CHECKED_STATE)
        return state
    }

    companion object {
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }
}
