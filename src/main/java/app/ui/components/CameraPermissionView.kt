/*
 * Renders a camera-permission prompt from a CameraPermissionScreen configuration, stacking an
 * optional icon, title, explanation, enable button and close button, each drawn only when its
 * entry is visible. GalleroCameraPermissionView is the public entry: it applies bottom padding,
 * paints the configured background, makes the area scroll vertically and centres PermissionView
 * inside it. PermissionView wraps the column in GalleroSystemBar and caps its width. The enable
 * button either starts the runtime CAMERA request or opens this app's settings page through
 * openSettings, depending on the current permission status. defaultScreen supplies a ready-made
 * configuration.
 */
package app.ui.components

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.theme.LocalTheme
import app.theme.withShadow
import app.ui.compose.resolveStyledText
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState

/**
 * Starts from a fresh CameraPermissionScreen and overrides only the texts and colors of the title,
 * explanation and both buttons, so every other field, visibility included, keeps the class
 * defaults.
 */
public val defaultScreen: CameraPermissionScreen =
    CameraPermissionScreen().apply {
        enableCameraTitle.apply {
            text = "Enable Camera Permissions"
            color = GalleroColor(Color.Black)
        }

        enableCameraExplanation.apply {
            text = "Gallero SDK needs access to your camera to scan documents."
            color = GalleroColor(Color.DarkGray)
        }

        enableCameraButton.apply {
            text = "Enable Permissions"
            foreground =
                ForegroundStyle().apply {
                    color = GalleroColor(Color.White)
                }
            background =
                BackgroundStyle().apply {
                    fillColor = GalleroColor(Color.Blue)
                    strokeWidth = 0.0
                }
        }

        // Transparent fill and stroke mean only the blue text of the close button shows, unlike
        // the filled blue enable button.
        closeButton.apply {
            text = "Close"
            background =
                BackgroundStyle().apply {
                    fillColor = GalleroColor(Color.Transparent)
                    strokeColor = GalleroColor(Color.Transparent)
                    strokeWidth = 0.0
                }
            foreground =
                ForegroundStyle().apply {
                    color = GalleroColor(Color.Blue)
                }
        }
    }

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun PermissionView(
    permissionConfig: CameraPermissionScreen,
    onClose: () -> Unit,
) {
    // Dark status bar icons are used only in DARK mode, and status bar padding is dropped only in
    // HIDDEN mode. For example, any mode other than these two gives light icons and keeps the
    // padding.
    GalleroSystemBar(
        navigationBarColor = Color.Transparent,
        statusBarDarkIcons = permissionConfig.statusBarMode == StatusBarMode.DARK,
        addStatusBarPadding = permissionConfig.statusBarMode != StatusBarMode.HIDDEN,
    ) {
        // The 500dp width cap keeps buttons from stretching across wide screens, and the 16dp side
        // padding keeps them off the screen edges.
        Column(
            modifier =
                Modifier
                    .systemBarsPadding()
                    .wrapContentHeight()
                    .widthIn(max = 500.dp)
                    .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each spacer sits inside its element's if-block, so a hidden element also removes the
            // gap below it.
            if (permissionConfig.icon.visible) {
                Box(
                    modifier =
                        Modifier
                            .size(100.dp)
                            .background(
                                color = permissionConfig.iconBackground.colorOrPalette(),
                                shape = CircleShape,
                            ),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null contentDescription marks the camera icon as decorative for
                    // accessibility services.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_camera),
                        contentDescription = null,
                        modifier = Modifier.size(45.dp),
                        tint = permissionConfig.icon.color.colorOrPalette(),
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
            }

            if (permissionConfig.enableCameraTitle.visible) {
                // The title is limited to two lines and the explanation to five; longer text is
                // cut with an ellipsis.
                Text(
                    text = permissionConfig.enableCameraTitle.resolveStyledText(),
                    color = permissionConfig.enableCameraTitle.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style =
                        LocalTheme.current.typography.title.withShadow(
                            permissionConfig.enableCameraTitle,
                        ),
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

            if (permissionConfig.enableCameraExplanation.visible) {
                Text(
                    text = permissionConfig.enableCameraExplanation.resolveStyledText(),
                    color = permissionConfig.enableCameraExplanation.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    style =
                        LocalTheme.current.typography.body.withShadow(
                            permissionConfig.enableCameraExplanation,
                        ),
                    maxLines = 5,
                )
                Spacer(modifier = Modifier.height(24.dp))
            }

            if (permissionConfig.enableCameraButton.visible) {
                // No permission handling in inspection mode.
                val onEnablePermissionClick: (() -> Unit)? =
                    if (!LocalInspectionMode.current) {
                        // The application context is used here, which is why openSettings must add
                        // FLAG_ACTIVITY_NEW_TASK before starting the activity.
                        val context = LocalContext.current.applicationContext
                        val permissionState = rememberPermissionState(Manifest.permission.CAMERA)

                        // The lambda is remembered once but reads permissionState.status when
                        // clicked, so it always acts on the current status.
                        remember<() -> Unit> {
                            {
                                // Any status other than the two listed makes the click do
                                // nothing.
                                when (permissionState.status) {
                                    // These cases match the Denied data class by equality on its
                                    // shouldShowRationale flag. False launches the system dialog,
                                    // and true sends the user to the app settings page instead.
                                    PermissionStatus.Denied(false) -> permissionState.launchPermissionRequest()
                                    PermissionStatus.Denied(true) -> context.openSettings()
                                    else -> Unit
                                }
                            }
                        }
                    } else null

                // In inspection mode the click handler is null, so the button gets an empty lambda
                // and does nothing.
                GalleroButton(
                    modifier =
                        Modifier
                            .height(48.dp)
                            .fillMaxWidth(),
                    configuration = permissionConfig.enableCameraButton,
                    onClick = onEnablePermissionClick ?: {},
                )
                Spacer(modifier = Modifier.height(15.dp))
            }

            if (permissionConfig.closeButton.visible) {
                GalleroButton(
                    modifier =
                        Modifier
                            .height(48.dp)
                            .fillMaxWidth(),
                    configuration = permissionConfig.closeButton,
                    onClick = onClose,
                )
            }
        }
    }
}

/**
 * The caller owns onClose; it is passed unchanged to the close button.
 */
@Composable
public fun GalleroCameraPermissionView(
    modifier: Modifier = Modifier,
    permissionConfig: CameraPermissionScreen,
    bottomPadding: Dp = 0.dp,
    onClose: () -> Unit,
) {
    // Bottom padding is applied before the background, so the padded strip stays unpainted. The
    // scroll comes last, so content taller than the box can be scrolled while the box stays
    // centred.
    Box(
        modifier
            .padding(bottom = bottomPadding)
            .background(
                color = permissionConfig.background.colorOrPalette(),
            ).verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center,
    ) {
        PermissionView(
            permissionConfig = permissionConfig,
            onClose = onClose,
        )
    }
}

/**
 * Opens the system details page for this app, found through a package URI built from the context's
 * own package name.
 */
private fun Context.openSettings() {
    val intent =
        Intent(
            "android.settings.APPLICATION_DETAILS_SETTINGS",
            Uri.fromParts("package", packageName, null),
        )
    // Starting an activity from a non-activity context, such as the application context passed in
    // above, requires a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
