/*
 * Draws up to three round camera controls, spaced evenly across a row that fills its parent. Each
 * control turns a tap into one CameraAction handed to onAction. The flash, camera and zoom values
 * come in as State objects, and their values are read while the row is composed, so a change to
 * any of them redraws the bar. Every control goes through the private ActionButton, which supplies
 * the 48dp circle, the background colour, the accessibility semantics and the click handling. The
 * caller only draws the icon or label inside that circle.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.compose.resolveText
import components.NextZoomStepAction
import components.SwitchCameraAction
import components.ToggleFlashAction
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.RoundButton
import viewmodel.holder.CameraAction

/**
 * A scanner's camera actions in a row: the flash (while the camera has one; filled while it is on),
 * the zoom step showing the current factor, and the camera switch, each shown as configured and
 * sending its action.
 */
@Composable
fun CameraActionBar(
    actionBarConfiguration: ActionBarConfiguration,
    flashEnabled: State<Boolean>,
    cameraModule: State<CameraModule>,
    flashButtonEnabled: State<Boolean>,
    zoomFactor: State<Float>,
    onAction: (CameraAction) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both conditions must hold. If either is false, the flash button leaves the row entirely,
        // and SpaceEvenly spreads the remaining buttons over the freed width.
        if (actionBarConfiguration.flashButton.visible && flashButtonEnabled.value) {
            ActionButton(actionBarConfiguration.flashButton, { onAction(ToggleFlashAction) }) {
                val foreground = actionBarConfiguration.flashButton.foregroundColor.colorOrPalette()
                // The indicator is a 16dp ring. While the flash is on it is filled with the
                // foreground colour. While it is off it is filled with the same colour at zero
                // alpha, so only the border shows.
                Box(
                    Modifier
                        .size(16.dp)
                        .border(2.dp, foreground, CircleShape)
                        .background(if (flashEnabled.value) foreground else foreground.copy(alpha = 0f), CircleShape)
                )
            }
        }
        if (actionBarConfiguration.zoomButton.visible) {
            ActionButton(actionBarConfiguration.zoomButton, { onAction(NextZoomStepAction) }) {
                // The factor is shown with one decimal, so 2f reads "2.0x" and 1.5f reads "1.5x".
                // String.format uses the default locale, so some locales show a comma instead of a
                // point.
                Text(
                    text = "%.1fx".format(zoomFactor.value),
                    color = actionBarConfiguration.zoomButton.foregroundColor.colorOrPalette(),
                    fontSize = 13.sp
                )
            }
        }
        if (actionBarConfiguration.flipCameraButton.visible) {
            ActionButton(actionBarConfiguration.flipCameraButton, { onAction(SwitchCameraAction) }) {
                val foreground = actionBarConfiguration.flipCameraButton.foregroundColor.colorOrPalette()
                // The fill follows the active camera: it is solid only for CameraModule.FRONT and
                // a bare ring for any other module.
                Box(
                    Modifier
                        .size(16.dp)
                        .border(2.dp, foreground, CircleShape)
                        .background(if (cameraModule.value == CameraModule.FRONT) foreground else foreground.copy(alpha = 0f), CircleShape)
                )
            }
        }
    }
}

/**
 * The button is a fixed 48dp circle. Content is centred in it, and it is announced to
 * accessibility services as a Button with the configured description.
 */
@Composable
private fun ActionButton(button: RoundButton, onClick: () -> Unit, content: @Composable () -> Unit) {
    // The description is resolved in the composable body and captured by the semantics block
    // below.
    val description = button.accessibilityDescription.resolveText()
    Box(
        modifier = Modifier
            .size(48.dp)
            .background(button.backgroundColor.colorOrPalette(), CircleShape)
            .semantics {
                contentDescription = description
                role = Role.Button
            }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) { content() }
}
