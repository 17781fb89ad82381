/*
 * Picks which bitmap to record for a view: the view bitmap itself when it is not masked, or one of
 * the pre-scaled bitmaps from a MaskingScreenshot when it is.
 */
package replay.masking

import android.graphics.Bitmap
import c8.FeatureFlags
import c9.SessionReplayConfiguration
import l8.ViewLight
import m8.JsonConfigHelper
import v9.MaskingScreenshot

class BitmapMasker(
    val sessionReplayConfiguration: SessionReplayConfiguration
) {

    fun selectMaskedBitmap(
        viewBitmap: Bitmap,
        viewLight: ViewLight,
        recyclableBitmapScale: MaskingScreenshot
    ): Bitmap {
        // A null isMasked counts as unmasked.
        if (viewLight.isMasked != true) return viewBitmap

        val maskedKeyIndex = if (viewLight.imageType == null) {
            if (JsonConfigHelper.isEnabled(FeatureFlags.instance.snapshot(), "session_replay_harmonized_masking")) 8 else 4
        } else {
            2
        }

        // Clamp to the last available scale level
        val correctedIndex = maskedKeyIndex.coerceAtMost(recyclableBitmapScale.scaleCount - 1)
        // For example, with scaleCount 5 a chosen index of 8 becomes 4, and a scaleCount of 0
        // gives -1, which makes the lookup throw.
        return recyclableBitmapScale.scaledBitmaps[correctedIndex].bitmap
    }
}
