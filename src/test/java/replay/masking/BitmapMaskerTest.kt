/*
 * Checks which bitmap selectMaskedBitmap returns for a view: its own, or one of the screenshot's
 * scaled levels chosen by the ViewLight values.
 */
package replay.masking

import android.graphics.Bitmap
import c9.SessionReplayConfiguration
import l8.ViewLight
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import v9.MaskingScreenshot

@RunWith(RobolectricTestRunner::class)
class BitmapMaskerTest {
    private val masker = BitmapMasker(SessionReplayConfiguration())
    private val view = bitmap()
    /**
     * Six separate bitmaps, so assertSame shows exactly which level was chosen.
     */
    private val levels = List(6) { MaskingScreenshot.ScaledBitmap(bitmap()) }

    @Test
    fun maskedViewsTakeTheirScaleLevelClampedToTheLast() {
        val screenshot = MaskingScreenshot(levels)

        // With both ViewLight values null, the view's own bitmap comes back; true with "png" picks
        // level 2, and true with null picks level 4.
        assertSame(view, masker.selectMaskedBitmap(view, ViewLight(null, null), screenshot))
        assertSame(levels[2].bitmap, masker.selectMaskedBitmap(view, ViewLight(true, "png"), screenshot))
        assertSame(levels[4].bitmap, masker.selectMaskedBitmap(view, ViewLight(true, null), screenshot))
        // With only three levels, index 4 is clamped to the last one, index 2.
        assertSame(levels[2].bitmap, masker.selectMaskedBitmap(view, ViewLight(true, null), MaskingScreenshot(levels.take(3))))
    }

    private fun bitmap() = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
}
