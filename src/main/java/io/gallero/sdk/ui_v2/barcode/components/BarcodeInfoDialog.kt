/*
 * Renders the card shown for one scanned barcode in three states: the decoded result, an error
 * with discard and retry buttons, and a loading placeholder. Each of the three entry points passes
 * its own top and bottom slots, button configurations and divider color to
 * BarcodeInfoDialogSkeleton. The skeleton clips the whole card to rounded corners and lays out the
 * padded top slot. It then adds a 1dp divider and a fixed-height bottom slot, unless the bottom
 * zone is hidden. The private constants below keep the spacing of all three states in line, and
 * the previews build each state from default configurations.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.ui.components.GalleroBarButton
import app.ui.components.GalleroButton
import coil.compose.AsyncImage
import coil.request.ImageRequest
import dimensions.UiDimensions as CornerRadiusDefaults
import app.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemErrorState
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import shimmer.Shimmer
import app.ui.compose.resolveStyledText
import app.theme.LocalTheme

import app.theme.withShadow as withTextStyleShadow

/**
 * The subtitle limit is shared by the result and error subtitles, while the title limit is read
 * only by the error title; the result title uses its own literal of 2.
 */
private const val dialogSubtitleMaxLines = 5
private const val dialogTitleMaxLines = 2
/**
 * The skeleton applies this padding on all sides of both the top slot and the bottom slot.
 */
private val dialogPadding = 16.dp
private val imageSize = 70.dp
private val imageMargin = 16.dp
/**
 * The height includes the 16dp padding on top and bottom, so the inner content area is 72 - 2 × 16
 * = 40dp high.
 */
private val bottomZoneHeight = 72.dp
private val bottomZoneDividerHeight = 1.dp
/**
 * These heights size the shimmer bars in ProgressTop so that they stand in for the title and
 * subtitle lines.
 */
private val placeholderHeaderTextHeight = 22.dp
private val placeholderHeaderTextSpacer = 4.dp
private val placeholderTextHeight = 16.dp
private val titleSubtitleSpacer = 6.dp
private val progressSize = 21.dp
private val progressPadding = 6.dp
private val buttonSpacer = 8.dp
/**
 * One shape is reused to clip the whole card, the barcode image and every shimmer block, so all
 * their corners match.
 */
private val roundedCornersShape = RoundedCornerShape(CornerRadiusDefaults.cornerRadius)
/**
 * Sample data read only by the result-dialog previews at the bottom of this file.
 */
private val barcodeFormattedData = BarcodeFormattedData(
    "uid",
    "Very important barcode",
    "Some not very long barcode text",
    "https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png",
    null
)

/**
 * Result state: cancel calls closeClick and submit calls submitClick. When both buttons are
 * invisible, only the barcode info is shown.
 */
@Composable
internal fun BarcodeInfoDialog(
    modifier: Modifier = Modifier.fillMaxWidth(),
    useCase: SingleScanningMode,
    data: BarcodeFormattedData,
    closeClick: () -> Unit,
    submitClick: () -> Unit,
) {
    // Each slot lambda's modifier parameter shadows the outer modifier, so the slots get the
    // skeleton's padded modifier and the caller's modifier applies only to the outer card.
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = useCase.cancelButton,
        submitButton = useCase.submitButton,
        topContent = { modifier -> TopBarcodeInfo(modifier, useCase, data) },
        bottomContent = { modifier -> BottomBarcodeInfo(modifier, useCase, closeClick, submitClick) },
        dividerColor = useCase.dividerColor,
        hideEmptyBottomZone = true,
    )
}

/**
 * Error state: the titles and buttons come from config.errorState, with cancel wired to
 * discardClick and retry wired to retryClick.
 */
@Composable
internal fun BarcodeInfoDialogError(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    discardClick: () -> Unit,
    retryClick: () -> Unit,
) {
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = config.errorState.cancelButton,
        submitButton = config.errorState.retryButton,
        topContent = { modifier -> ErrorTop(modifier, config) },
        bottomContent = { modifier -> ErrorBottom(modifier, config.errorState, discardClick, retryClick) },
        dividerColor = config.dividerColor,
        hideEmptyBottomZone = true,
    )
}

/**
 * Loading state: hideEmptyBottomZone is false, so the button configurations never hide the spinner
 * row. The loading message comes from config, while the divider and buttons come from
 * useCase.barcodeInfoMapping; the two mappings can differ.
 */
@Composable
internal fun BarcodeInfoDialogLoading(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    useCase: SingleScanningMode,
) {
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = useCase.barcodeInfoMapping.errorState.cancelButton,
        submitButton = useCase.barcodeInfoMapping.errorState.retryButton,
        topContent = { modifier -> ProgressTop(modifier) },
        bottomContent = { modifier -> ProgressBottom(modifier, config) },
        dividerColor = useCase.barcodeInfoMapping.dividerColor,
        hideEmptyBottomZone = false,
    )
}

/**
 * Shared layout for all three states: the top slot always renders, and the divider and bottom slot
 * follow only if the empty-zone check lets them.
 */
@Composable
private fun BarcodeInfoDialogSkeleton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    cancelButton: ButtonConfiguration,
    submitButton: ButtonConfiguration,
    topContent: @Composable (Modifier) -> Unit,
    bottomContent: @Composable (Modifier) -> Unit,
    dividerColor: GalleroColor,
    hideEmptyBottomZone: Boolean = false,
) {
    Column(
        modifier = modifier.clip(roundedCornersShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top slot gets a new full-width, padded modifier instead of the caller's modifier.
        topContent(Modifier.fillMaxWidth().padding(dialogPadding))

        // Without any visible button the divider and the bottom zone are left out
        if (hideEmptyBottomZone && !cancelButton.visible && !submitButton.visible) return

        // This point is reached only when the early return above did not fire. Because Column is
        // inline, that return leaves the whole skeleton: the top slot already drawn stays, and no
        // divider or bottom zone is emitted.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(bottomZoneDividerHeight)
                .background(dividerColor.colorOrPalette())
        )
        // The bottom slot is given a fixed 72dp height, so the card's height below the divider
        // does not depend on the button content.
        bottomContent(
            Modifier
                .height(bottomZoneHeight)
                .fillMaxWidth()
                .padding(dialogPadding)
        )
    }
}

/**
 * Lays out the optional barcode image on the left and the title and subtitle column on the right.
 */
@Composable
private fun TopBarcodeInfo(modifier: Modifier, useCase: SingleScanningMode, data: BarcodeFormattedData) {
    Row(
        modifier = modifier,
    ) {
        if (useCase.barcodeImageVisible) {

            // The image, the bitmap and the fallback box all use this one 70dp rounded modifier,
            // so the text column starts at the same place in every case.
            val imageModifier = Modifier.size(imageSize).clip(roundedCornersShape)
            // "BARCODE_IMAGE" means the image is taken from barcodeImageBitmap instead of being loaded
            if (!data.barcodeImage.isNullOrEmpty() && data.barcodeImage != "BARCODE_IMAGE") {
                // Any non-empty value other than the marker is loaded by Coil from
                // data.barcodeImage. A grey drawable at 90% alpha shows while the image loads.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(data.barcodeImage)
                        .placeholder(ColorDrawable(Color(0xFF888888).copy(alpha = 0.9f).toArgb()))
                        .build(),
                    contentDescription = null,
                    modifier = imageModifier,
                    contentScale = ContentScale.Crop,
                )
            } else if (data.barcodeImage == "BARCODE_IMAGE" && data.barcodeImageBitmap != null) {
                // With the marker set and a bitmap present, the bitmap is drawn directly and
                // nothing is loaded.
                Image(
                    bitmap = data.barcodeImageBitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = imageModifier,
                    contentScale = ContentScale.Crop,
                )
            } else {
                // The fallback covers a null or empty image, and also the marker when no bitmap is
                // present; it draws a plain grey box of the same size.
                Box(
                    modifier = imageModifier.background(Color(0xFF919191), roundedCornersShape)
                )
            }

            // When the image is visible, this spacer and the imageMargin spacer below add up to 16
            // + 16 = 32dp before the text. When the image is hidden, only the 16dp imageMargin gap
            // leads the text.
            Spacer(Modifier.width(16.dp))
        }

        Spacer(Modifier.width(imageMargin))

        // Weight 1f gives the text column all remaining width, so long text is ellipsized instead
        // of pushing the row wider.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is capped at 2 lines, and its color and shadow are taken from the
            // barcodeTitle configuration.
            if (useCase.barcodeTitle.visible) {
                Text(
                    text = data.title,
                    color = useCase.barcodeTitle.color.colorOrPalette(),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalTheme.current.typography.title.withTextStyleShadow(useCase.barcodeTitle),
                )
            }
            if (useCase.barcodeSubtitle.visible) {
                // The spacer sits inside the subtitle branch, so a hidden subtitle leaves no 6dp
                // gap under the title.
                Spacer(Modifier.height(titleSubtitleSpacer))
                Text(
                    text = data.subtitle,
                    color = useCase.barcodeSubtitle.color.colorOrPalette(),
                    maxLines = dialogSubtitleMaxLines,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalTheme.current.typography.subtitle.withTextStyleShadow(useCase.barcodeSubtitle),
                )
            }
        }
    }
}

/**
 * Two buttons of equal weight, cancel on the left and submit on the right, each 48dp high.
 */
@Composable
private fun BottomBarcodeInfo(
    modifier: Modifier,
    useCase: SingleScanningMode,
    closeClick: () -> Unit,
    submitClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GalleroButton(
            Modifier.weight(1f).height(48.dp),
            useCase.cancelButton,
            onClick = closeClick,
        )
        // After the fixed 8dp gap, the two weight-1f buttons split the remaining width evenly.
        Spacer(Modifier.width(buttonSpacer))
        GalleroButton(
            Modifier.weight(1f).height(48.dp),
            useCase.submitButton,
            onClick = submitClick,
        )
    }
}

/**
 * Centers the error title and subtitle, whose text is resolved from the error-state configuration
 * rather than from barcode data.
 */
@Composable
private fun ErrorTop(modifier: Modifier, config: BarcodeInfoMapping) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (config.errorState.title.visible) {
            Text(
                text = config.errorState.title.resolveStyledText(),
                color = config.errorState.title.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogTitleMaxLines,
                style = LocalTheme.current.typography.title.withTextStyleShadow(config.errorState.title),
            )
        }
        // This spacer is unconditional, unlike in TopBarcodeInfo, so the 6dp gap stays even when
        // the title or subtitle is hidden.
        Spacer(Modifier.height(titleSubtitleSpacer))
        if (config.errorState.subtitle.visible) {
            Text(
                text = config.errorState.subtitle.resolveStyledText(),
                color = config.errorState.subtitle.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogSubtitleMaxLines,
                style = LocalTheme.current.typography.subtitle.withTextStyleShadow(config.errorState.subtitle),
            )
        }
    }
}

/**
 * The discard button is a plain GalleroButton, while retry uses GalleroBarButton with the retry
 * drawable as its icon.
 */
@Composable
private fun ErrorBottom(
    modifier: Modifier,
    errorState: BarcodeItemErrorState,
    discardClick: () -> Unit,
    retryClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GalleroButton(
            Modifier.weight(1f).height(48.dp),
            errorState.cancelButton,
            onClick = discardClick,
        )
        Spacer(Modifier.width(buttonSpacer))
        GalleroBarButton(
            Modifier.weight(1f).height(48.dp),
            errorState.retryButton,
            painterResource(R.drawable.ic_retry),
            onClick = retryClick,
        )
    }
}

/**
 * Shimmer placeholder shaped like TopBarcodeInfo: a 70dp block and a 16dp gap, then two 22dp bars
 * 4dp apart, a 6dp gap and a 16dp bar at 30% of the width.
 */
@Composable
private fun ProgressTop(modifier: Modifier) {
    // The same brush given by Shimmer paints every block, so all placeholders share one fill.
    Shimmer(Color(0xFF919191)) { shimmerBrush ->
        Row(modifier = modifier) {
            Box(Modifier.size(imageSize).clip(roundedCornersShape).background(shimmerBrush))

            Spacer(Modifier.width(imageMargin))

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(Modifier.fillMaxWidth().height(placeholderHeaderTextHeight).clip(roundedCornersShape).background(shimmerBrush))
                Spacer(Modifier.height(placeholderHeaderTextSpacer))
                Box(Modifier.fillMaxWidth().height(placeholderHeaderTextHeight).clip(roundedCornersShape).background(shimmerBrush))
                Spacer(Modifier.height(titleSubtitleSpacer))
                Box(Modifier.fillMaxWidth(0.3f).height(placeholderTextHeight).clip(roundedCornersShape).background(shimmerBrush))
            }
        }
    }
}

/**
 * The spinner always shows and takes the loading message's color, even when the message itself is
 * hidden.
 */
@Composable
private fun ProgressBottom(modifier: Modifier, config: BarcodeInfoMapping) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(progressSize), color = config.loadingMessage.color.colorOrPalette())
        // The 6dp gap and the text are added together, so a hidden message leaves the spinner
        // alone, centered in the row.
        if (config.loadingMessage.visible) {
            Spacer(Modifier.width(progressPadding))
            Text(
                text = config.loadingMessage.resolveStyledText(),
                color = config.loadingMessage.color.colorOrPalette(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = LocalTheme.current.typography.body.withTextStyleShadow(config.loadingMessage),
            )
        }
    }
}

/**
 * The loading and error previews take their mapping from a default
 * BarcodeScannerScreenConfiguration. The cast throws if that default useCase is not a
 * SingleScanningMode.
 */
@Preview
@Composable
private fun BarcodeInfoDialogLoadingPreview() {
    Box(modifier = Modifier.background(Color.Black)) {
        val config = BarcodeScannerScreenConfiguration()
        BarcodeInfoDialogLoading(
            config = (config.useCase as SingleScanningMode).barcodeInfoMapping,
            useCase = SingleScanningMode(),
        )
    }
}

@Preview
@Composable
private fun BarcodeInfoDialogErrorPreview() {
    Box(modifier = Modifier.background(Color.Black)) {
        val config = BarcodeScannerScreenConfiguration()
        BarcodeInfoDialogError(
            config = (config.useCase as SingleScanningMode).barcodeInfoMapping,
            discardClick = {},
            retryClick = {},
        )
    }
}

@Preview
@Composable
private fun BarcodeInfoDialogPreview() {
    Box(modifier = Modifier.background(Color.Black)) {
        BarcodeInfoDialog(
            useCase = SingleScanningMode(),
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {},
        )
    }
}

/**
 * Previews the empty-zone path: with both buttons hidden on a fresh instance, only the top info
 * and rounded card appear, with no divider.
 */
@Preview
@Composable
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(modifier = Modifier.background(Color.Black)) {
        BarcodeInfoDialog(
            useCase = SingleScanningMode().apply {
                submitButton.visible = false
                cancelButton.visible = false
            },
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {},
        )
    }
}

/**
 * Previews the one-button case: because the submit button is visible, the divider and bottom zone
 * stay.
 */
@Preview
@Composable
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(modifier = Modifier.background(Color.Black)) {
        BarcodeInfoDialog(
            useCase = SingleScanningMode().apply {
                submitButton.visible = true
                cancelButton.visible = false
            },
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {},
        )
    }
}
