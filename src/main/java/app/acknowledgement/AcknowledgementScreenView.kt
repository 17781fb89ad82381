/*
 * Renders the acknowledgement screen from its view model. The image flow is collected as state, so
 * the picture stays blank while the value is null and appears once the view model's background
 * load sets it. The image fills the height left above the bar, scaled to fit the width. The two
 * buttons call retake and accept on the view model.
 */
package app.acknowledgement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import app.theme.LocalTheme

/**
 * Shows the page just snapped above a bar that keeps it or takes it again. Back goes through
 * [onGoBack].
 */
@Composable
fun AcknowledgementScreenView(
    modifier: Modifier = Modifier,
    viewModel: AcknowledgementViewModel,
    contentPadding: PaddingValues = PaddingValues(),
    onGoBack: () -> Unit = {},
) {
    val localization = LocalTheme.current.localization
    // Collecting the flow here recomposes the screen when the bitmap arrives.
    val image = viewModel.pageImage.collectAsState().value
    Column(modifier = modifier.padding(contentPadding)) {
        // weight(1f) gives this column all the height the bar leaves, which keeps the buttons
        // pinned at the bottom.
        Column(modifier = Modifier.weight(1f).fillMaxWidth()) {
            if (image != null) {
                Image(
                    bitmap = image.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                )
            }
        }
        // SpaceBetween puts retake at the start edge and accept at the end edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(viewModel.bottomBarBackgroundColor.colorOrPalette()),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Button labels come from the theme's localization by key, so each text changes with
            // the theme.
            TextButton(onClick = viewModel::retake) {
                Text(localization.localize("acknowledgementRetakeButton"))
            }
            TextButton(onClick = viewModel::accept) {
                Text(localization.localize("acknowledgementAcceptButton"))
            }
        }
    }
}
