/*
 * Lays out the intro sheet as one full-width column inside a modal bottom sheet: the handle, an
 * optional title with its divider, an optional explanation, a divider and the done button. Every
 * color comes from the configuration through colorOrPalette, and the title and the explanation
 * each hide on their own visible flag.
 */
package vincomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components.BottomSheetHandle
import app.ui.components.GalleroButton
import app.ui.components.GalleroModalBottomSheetDialog
import app.ui.compose.resolveStyledText
import io.gallero.sdk.ui_v2.vin.configuration.TorlaRixIntroScreenConfiguration

/**
 * The VIN screen's intro sheet while [visible]: its title, explanation and done button. Swiping
 * it away and the done button both call [onDismiss]; the caller hides it.
 */
@Composable
fun IntroScreen(
    visible: State<Boolean>,
    config: TorlaRixIntroScreenConfiguration,
    onDismiss: () -> Unit,
) {
    // The sheet reads visible.value here, so it recomposes when the caller's State changes; this
    // composable only reads that State and never writes it.
    GalleroModalBottomSheetDialog(
        visible = visible.value,
        onDismiss = onDismiss,
        containerColor = config.backgroundColor.colorOrPalette()
    ) {
        Column(Modifier.fillMaxWidth()) {
            BottomSheetHandle(handleOutlineColor = config.handlerColor.colorOrPalette())
            // The divider under the title sits inside this branch, so hiding the title removes it
            // too; with the title and the explanation both hidden, the sheet still shows the
            // handle, the divider above the button and the button.
            if (config.title.visible) {
                Text(
                    text = config.title.resolveStyledText(),
                    modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp),
                    color = config.title.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(1.dp).fillMaxWidth().background(config.dividerColor.colorOrPalette()))
            }
            if (config.explanation.visible) {
                // Unlike the title, the explanation keeps the default text alignment and is padded
                // 16 dp on every side.
                Text(
                    text = config.explanation.resolveStyledText(),
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    color = config.explanation.color.colorOrPalette(),
                )
            }
            Spacer(Modifier.height(1.dp).fillMaxWidth().background(config.dividerColor.colorOrPalette()))
            Box(Modifier.fillMaxWidth().padding(16.dp, 20.dp), contentAlignment = Alignment.Center) {
                // The button is at least 48 dp tall and calls the same onDismiss as a swipe, so
                // the caller cannot tell the two apart.
                GalleroButton(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    configuration = config.doneButton,
                    onClick = onDismiss,
                )
            }
        }
    }
}
