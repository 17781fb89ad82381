/*
 * Lays out FinderOverlayView at 1000 x 2000 px and checks where it places its finder and the
 * placeholder view it carries. The aspect ratio, side insets and top safe area come first. Then
 * camera parameters with FIT_IN confine the finder to the fitted preview frame. The main looper is
 * idled after each change so layout runs before positions are read.
 */
package io.gallero.sdk.ui.camera

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.host.DartSide
import camera.CameraPreviewMode
import io.gallero.sdk.common.AspectRatio
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FinderOverlayViewTest {
    @Test
    fun finderTakesTheAspectRatioInsideTheInsetsAndCarriesItsPlaceholder() {
        val activity = DartSide.start().activity
        val finder = FinderOverlayView(activity, null)
        val placeholder = View(activity)
        // The 1000 x 2000 px slot is the base for all the numbers below.
        activity.setContentView(FrameLayout(activity).apply { addView(finder, FrameLayout.LayoutParams(1000, 2000)) })
        finder.setFinderPlaceholder(placeholder)
        finder.setRequiredAspectRatios(listOf(AspectRatio(2.0, 1.0)))
        finder.setFinderInset(left = 100, right = 100)
        finder.setSafeAreaInset(top = 200)
        // Runs the layout pass that applies the settings above.
        shadowOf(Looper.getMainLooper()).idle()

        // 800 x 1800 px of room: the 2:1 finder is 800 x 400, centred below the safe area.
        assertEquals(listOf(100, 900, 100, 700), with(finder) {
            listOf(overlayLeftPadding, overlayTopPadding, overlayRightPadding, overlayBottomPadding)
        })
        // The placeholder is placed over the finder rectangle itself: 100..900 wide and 900..1300
        // tall.
        assertEquals(listOf(100, 900, 900, 1300), listOf(placeholder.left, placeholder.top, placeholder.right, placeholder.bottom))

        // A 4:3 frame turned upright and fitted leaves 333 px above and below; the finder stays inside it.
        finder.setCameraParameters(1600, 1200, CameraPreviewMode.FIT_IN)
        shadowOf(Looper.getMainLooper()).idle()
        // The safe area's 200 px is inside the 333 px margin, so the frame, not the safe area,
        // sets the finder's top.
        assertEquals(listOf(100, 800, 1200), listOf(finder.overlayLeftPadding, finder.overlayTopPadding, placeholder.bottom))
    }
}
