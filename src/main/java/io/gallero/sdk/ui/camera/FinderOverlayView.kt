package io.gallero.sdk.ui.camera

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.sdk.ui.IFinderViewController

/**
 * Tells the finder overlay view that safe area from the bottom
 * comes from the given view.
 *
 * Uses the [BottomSheetBehavior] when there is one
 * in the view's [CoordinatorLayout.LayoutParams], otherwise the view's height.
 */
fun FinderOverlayView.setViewAsBottomSafeArea(view: View) {
    // Sizes are read at once only when the view is laid out with no layout pending. Otherwise the
    // height could be stale or zero, so it waits for the next layout.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        val bottomSheetBehavior: BottomSheetBehavior<*>? =
            if (view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*>) {
                (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
            } else {
                null
            }

        // A BottomSheetBehavior supplies the value through g0(); other views use their full
        // height.
        val bottomHeight = bottomSheetBehavior?.g0() ?: view.height

        this.setSafeAreaInset(bottom = bottomHeight)
    } else {
        // The listener fires after the next layout pass of the view.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // One-shot: removed on first call, so later resizes do not update the safe area.
                view.removeOnLayoutChangeListener(this)

                val bottomSheetBehavior: BottomSheetBehavior<*>? =
                    if (view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*>) {
                        (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
                    } else {
                        null
                    }

                val bottomHeight = bottomSheetBehavior?.g0() ?: view.height
                this@setViewAsBottomSafeArea.setSafeAreaInset(bottom = bottomHeight)
            }
        })
    }
}


/**
 * Tells the finder overlay view that safe area from the top
 * comes from the given view. The finder overlay view retrieves
 * height from the view and set paddings accordingly.
 */
fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        // The top safe area is the whole height of the view.
        this.setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                // One-shot, like the bottom variant; later height changes are not followed.
                this@setViewAsTopSafeArea.setSafeAreaInset(top = view.height)
            }
        })
    }
}

/**
 * Tells the finder overlay view that safe area from the top
 * comes from the given view. The finder overlay view retrieves
 * height from the view and set paddings accordingly.
 */
fun IFinderViewController.setViewAsTopSafeArea(view: View) {
    // Same timing rules as the FinderOverlayView variant, applied to the controller.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        this.setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed on first layout change; later resizes are ignored.
                view.removeOnLayoutChangeListener(this)
                this@setViewAsTopSafeArea.setSafeAreaInset(top = view.height)
            }
        })
    }
}

/**
 * Tells the finder overlay view that safe area from the bottom
 * comes from the given view.
 *
 * Uses the [BottomSheetBehavior] when there is one
 * in the view's [CoordinatorLayout.LayoutParams], otherwise the view's height.
 */
fun IFinderViewController.setViewAsBottomSafeArea(view: View) {
    // Same as the FinderOverlayView bottom variant: g0() from a BottomSheetBehavior when present,
    // otherwise the view's height.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        val bottomSheetBehavior: BottomSheetBehavior<*>? =
            if (view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*>) {
                (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
            } else {
                null
            }

        val bottomHeight = bottomSheetBehavior?.g0() ?: view.height

        this.setSafeAreaInset(bottom = bottomHeight)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // One-shot listener, removed before the inset is set.
                view.removeOnLayoutChangeListener(this)

                val bottomSheetBehavior: BottomSheetBehavior<*>? =
                    if (view.layoutParams is CoordinatorLayout.LayoutParams && (view.layoutParams as CoordinatorLayout.LayoutParams).behavior is BottomSheetBehavior<*>) {
                        (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as BottomSheetBehavior<*>
                    } else {
                        null
                    }

                val bottomHeight = bottomSheetBehavior?.g0() ?: view.height
                this@setViewAsBottomSafeArea.setSafeAreaInset(bottom = bottomHeight)
            }
        })
    }
}
