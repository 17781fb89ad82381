package io.gallero.sdk.flutter.utils

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.runtime.R

/**
 * Hosts [view] and reports [customLifecycle] as the lifecycle owner of this view tree
 */
class LifecycleOwnerWrapper<T : View>(context: Context, val view: T, private val customLifecycle: LifecycleOwner) : FrameLayout(context) {

    init {
        // The wrapped view fills the whole wrapper.
        addView(
            view,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            ),
        )
    }

    override fun getTag(key: Int): Any? {
        // Key view_tree_lifecycle_owner yields customLifecycle instead of a stored tag; every other key uses the
        // normal tag lookup.
        return if (key == R.id.view_tree_lifecycle_owner) {
            customLifecycle
        } else {
            super.getTag(key)
        }
    }
}
