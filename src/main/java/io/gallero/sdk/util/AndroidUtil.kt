package io.gallero.sdk.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Sets each margin of rootView to the matching Type.systemBars() inset, ignoring visibility. The cast
 * throws unless the layout params are MarginLayoutParams.
 */
internal fun Activity.applyEdgeToEdge(rootView: View) {
    ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, compat ->
        val insets = compat.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
        (view.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
            params.topMargin = insets.top
            params.bottomMargin = insets.bottom
            params.leftMargin = insets.left
            params.rightMargin = insets.right
            view.layoutParams = params
        }
        // Returning CONSUMED keeps these insets from reaching child views.
        WindowInsetsCompat.CONSUMED
    }
}
