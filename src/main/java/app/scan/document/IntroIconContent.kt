/*
 * Draws the intro drawable as an icon, tinted with the colour that colorOrPalette resolves from
 * the configuration's top-bar intro button. The configuration is fixed at construction, and
 * renderIntroIcon must run inside composition.
 */
package app.scan.document

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.R
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration

internal class IntroIconContent(
    private val configuration: CameraScreenConfiguration,
) {
    @Composable
    fun renderIntroIcon() {
        Icon(
            painter = painterResource(R.drawable.ic_intro),
            contentDescription = "",
            tint = configuration.topBarIntroButton.color.colorOrPalette(),
        )
    }
}
