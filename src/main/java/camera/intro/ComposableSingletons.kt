/*
 * Holds composable lambdas as stored values, so the same instances are reused instead of being
 * recreated.
 */
package camera.intro

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.document.configuration.IntroductionScreenConfiguration

/**
 * Holds the list spacer and a preview of the introduction dialog that starts visible with a
 * default configuration.
 */
object ComposableSingletons {

    // Vertical gap between items of the introduction dialog's list.
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier
                .height(16.dp)
                .fillMaxWidth()
        )
    }

    // Shows the introduction dialog with an overly long title.
    val dialogPreview: @Composable () -> Unit = {
        val show = remember { mutableStateOf(true) }
        val introScreenConfig = IntroductionScreenConfiguration().apply {
            // Only the title text changes, so any layout difference in the preview comes from the
            // title's length.
            title.text = "LOOOOOOTEXT"
        }
        CameraIntroductionDialog(show, introScreenConfig, {})
    }
}
