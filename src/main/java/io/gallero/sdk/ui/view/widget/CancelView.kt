package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible

/**
 * The top bar's cancel button: a title, or an icon in its place.
 */
class CancelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val titleView = TextView(context)
    private val iconView = ImageView(context).apply { isVisible = false }

    init {
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        isClickable = true
    }

    var text: CharSequence
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    var isAllCaps: Boolean
        get() = titleView.isAllCaps
        set(value) {
            titleView.isAllCaps = value
        }

    /** Colours the title and the icon by state, the title with [textColor]. */
    fun setColorFilter(colors: ColorStateList, textColor: Int) {
        iconView.imageTintList = colors
        titleView.setTextColor(textColor)
    }

    /** Shows the icon [drawableRes] instead of the title. */
    fun setImageDrawableResource(drawableRes: Int) {
        iconView.setImageResource(drawableRes)
        iconView.isVisible = true
        titleView.isVisible = false
    }
}
