/*
 * An ImageView with a checked flag that becomes android:state_checked in its drawable state, so a
 * tint list given to setColorFilter picks the checked or unchecked colour. Setting the same value
 * again does not refresh the drawable state, and toggle flips the flag through setChecked.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.ImageView

/**
 * An icon with a checked state, tinted by state.
 */
open class CheckableImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    /** Tints the icon with the colour of its current state. */
    fun setColorFilter(colors: ColorStateList) {
        // The tint list is resolved against the drawable state, so the tint follows later checked
        // changes without another call.
        imageTintList = colors
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates can add the checked state.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) View.mergeDrawableStates(state, CHECKED_STATE)
        return state
    }

    companion object {
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }
}
