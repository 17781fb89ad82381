package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.GalleroButton
import app.ui.compose.resolveButtonText
import io.gallero.sdk.ui_v2.common.ButtonConfiguration

/** The height the sheet's toggle button takes under the camera, its spacing included. */
val BottomSheetToggleButtonLayoutHeight = 64.dp

/**
 * The button that opens and closes the result sheet when the sheet shows as a button: the
 * configured button with the number of scanned items after its text.
 */
@Composable
fun BottomSheetToggleButton(
    modifier: Modifier = Modifier,
    text: ButtonConfiguration,
    scannedCount: State<Int>,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier.fillMaxWidth().height(BottomSheetToggleButtonLayoutHeight).padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        GalleroButton(
            configuration = text.clone().apply { this.text = "${text.resolveButtonText()} (${scannedCount.value})" },
            onClick = onClick,
        )
    }
}
