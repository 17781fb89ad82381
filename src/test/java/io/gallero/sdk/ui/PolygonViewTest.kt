/*
 * Renders PolygonView off-screen into a bitmap and checks the stroke colour at chosen pixels for
 * two detection statuses. The view sits in a 400 x 400 slot of a FrameLayout inside the host
 * Activity. Robolectric's main looper is advanced by hand so the view's frames run before drawing.
 * The polygon is given in fractions of the view's size, so 0.25 and 0.75 land at 100 and 300 px.
 */
package io.gallero.sdk.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.os.Looper
import android.widget.FrameLayout
import app.host.DartSide
import io.gallero.sdk.document.DocumentDetectionStatus
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PolygonViewTest {
    /**
     * Corners in order top-left, top-right, bottom-right, bottom-left, as fractions of width and
     * height.
     */
    private val square = listOf(PointF(0.25f, 0.25f), PointF(0.75f, 0.25f), PointF(0.75f, 0.75f), PointF(0.25f, 0.75f))

    private fun FrameLayout.drawPolygonView(polygonView: PolygonView): Bitmap {
        // Robolectric ends the view's endless redraw pulse after one repeat; attaching the view anew
        // starts it again, and its frames rebuild the outline.
        removeView(polygonView)
        addView(polygonView, FrameLayout.LayoutParams(400, 400))
        // Ten 16 ms frames, 160 ms of main-looper time, for the restarted pulse to rebuild the
        // outline.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS) }
        // Draws straight into a fresh transparent 400 x 400 bitmap, so unstroked pixels read as
        // TRANSPARENT.
        return Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).also { polygonView.draw(Canvas(it)) }
    }

    @Test
    fun drawsTheGivenPolygonInTheColourOfItsStatus() {
        val activity = DartSide.start().activity
        val polygonView = PolygonView(activity)
        val container = FrameLayout(activity).apply { addView(polygonView, FrameLayout.LayoutParams(400, 400)) }
        activity.setContentView(container)
        // Runs the first layout so the view has its 400 x 400 size before it is styled.
        shadowOf(Looper.getMainLooper()).idle()
        polygonView.setStrokeWidth(6)
        // Square corners keep the stroke on the edge midpoints that are sampled.
        polygonView.setCornerRadius(0)
        polygonView.setStrokeColor(Color.RED)
        polygonView.setStrokeColorOK(Color.GREEN)

        polygonView.updatePolygon(DocumentDetectionStatus.OK, 0, square)
        var bitmap = container.drawPolygonView(polygonView)
        // The outline runs through (100, 100)-(300, 300): its edges are stroked, inside and outside are not.
        assertEquals(listOf(Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN, Color.TRANSPARENT, Color.TRANSPARENT),
            listOf(bitmap.getPixel(200, 100), bitmap.getPixel(300, 200), bitmap.getPixel(200, 300), bitmap.getPixel(100, 200),
                bitmap.getPixel(200, 200), bitmap.getPixel(50, 50)))

        // A too-small result is drawn in the plain stroke colour, red, not the OK colour.
        polygonView.updatePolygon(DocumentDetectionStatus.OK_BUT_TOO_SMALL, 0, square)
        bitmap = container.drawPolygonView(polygonView)
        // Only the top edge's midpoint is checked for the colour change.
        assertEquals(Color.RED, bitmap.getPixel(200, 100))
    }
}
