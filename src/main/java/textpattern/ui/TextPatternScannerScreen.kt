package textpattern.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.events.CaptureEvent
import app.events.ErrorEvent
import flow.CloseReason
import flow.Dismissed
import flow.LicenseInvalid
import flow.UserCancelled
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerUiResult
import textpattern.TextPatternScannerView

/**
 * The text pattern screen as its Activity shows it: [TextPatternScannerView], whose dismissals
 * become close reasons (the scanner's error, the licence refusal, closes as LicenseInvalid; the
 * user's leave as UserCancelled).
 */
object TextPatternScannerScreen {
    @Composable
    fun Content(
        modifier: Modifier,
        configuration: TextPatternScannerScreenConfiguration,
        onResult: (TextPatternScannerUiResult) -> Unit,
        onEvent: (CloseReason) -> Unit,
    ) {
        TextPatternScannerView(
            modifier = modifier,
            configuration = configuration,
            onResult = onResult,
            onDismiss = { item ->
                onEvent(
                    when (item) {
                        ErrorEvent -> LicenseInvalid
                        CaptureEvent -> UserCancelled
                        else -> Dismissed(item)
                    }
                )
            },
        )
    }
}
