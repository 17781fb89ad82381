/*
 * Draws one row of a barcode result sheet in Jetpack Compose: a thumbnail, a title, a subtitle, an
 * optional quantity stepper and an optional "x<count>" badge, all styled from a SheetContent
 * configuration. BarcodeListCell lays out the row and hands the stepper to BarcodeListItemCounter.
 * The stepper keeps no state of its own: it reports taps by passing the item's uuid to the plus,
 * minus and count callbacks, and it shows whatever count it is given on the next composition.
 * PlaceholderBarcodeListCell copies the same sizes using shimmering bars and no item data. The
 * private previews exercise the counter limits and both row sizes.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import dimensions.UiDimensions as Dimensions
import app.R
import shimmer.Shimmer
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor
import app.theme.LocalTheme as LocalScanbotTheme
import app.theme.withTextStyleShadow as mergedTextStyle
import app.theme.paletteColor

@Composable
fun BarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    isSelected: Boolean,
    showButtons: Boolean,
    manualCountChangeColor: GalleroColor,
    barcodeFormattedData: BarcodeFormattedData,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit,
) {
    // Two row sizes: a 114dp minimum when the stepper is shown and 74dp otherwise. heightIn sets a
    // floor rather than a fixed height.
    val height = if (showButtons) 114.dp else 74.dp

    // Actual list element
    Surface(
        modifier = (modifier)
            .fillMaxWidth()
            .heightIn(min = height),
        color = config.sheetColor.colorOrPalette(),
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        ) {
            // The context is needed only to build the Coil ImageRequest below.
            val context = LocalContext.current
            // The thumbnail grows with the stepper, to 82dp beside the buttons and 42dp without
            // them. The selected badge further down reuses this value as its own height.
            val imageSize = if (showButtons) 82.dp else 42.dp

            // BARCODE IMAGE
            if (config.barcodeItemImageVisible) {
                // The thumbnail source is chosen three ways. A non-empty string other than the
                // "BARCODE_IMAGE" marker is handed to Coil as load data, with an outline-colored
                // drawable shown until the load finishes. The marker together with a non-null
                // bitmap draws that bitmap directly. Anything else falls through to a plain
                // outline-colored box of the same size: null, an empty string, or the marker with
                // no bitmap.
                if (!barcodeFormattedData.barcodeImage.isNullOrEmpty() && barcodeFormattedData.barcodeImage != "BARCODE_IMAGE") {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(barcodeFormattedData.barcodeImage)
                            .placeholder(ColorDrawable(paletteColor { it.sbColorOutline }.toArgb()))
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Dimensions.cornerRadius)),
                        contentScale = ContentScale.Crop,
                    )
                } else if (barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" && barcodeFormattedData.barcodeImageBitmap != null) {
                    Image(
                        bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Dimensions.cornerRadius)),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Dimensions.cornerRadius))
                            .background(
                                paletteColor { it.sbColorOutline },
                                RoundedCornerShape(Dimensions.cornerRadius)
                            )
                    )
                }

                // The gap sits inside the visibility check, so hiding the image also removes the
                // 16dp spacing and the text starts at the row padding.
                Spacer(modifier = Modifier.width(16.dp))
            }

            // RIGHT COLUMN
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
            ) {
                // NAME
                if (config.barcodeItemTitle.visible) {
                    // The title is limited to a single line with an ellipsis, so a long title
                    // cannot push the row past its sized layout.
                    Text(
                        text = barcodeFormattedData.title,
                        color = config.barcodeItemTitle.color.colorOrPalette(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = mergedTextStyle(LocalScanbotTheme.current.typography.itemTitle, config.barcodeItemTitle),
                    )

                    // This spacer belongs to the title block, so when the title is hidden the
                    // subtitle sits flush at the top of the column.
                    Spacer(modifier = Modifier.height(4.dp))
                }

                // PRODUCT_SUBTITLE
                if (config.barcodeItemSubtitle.visible) {
                    // The subtitle is clipped to one line in the same way as the title, using its
                    // own color and style config.
                    Text(
                        text = barcodeFormattedData.subtitle,
                        color = config.barcodeItemSubtitle.color.colorOrPalette(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = mergedTextStyle(LocalScanbotTheme.current.typography.itemSubtitle, config.barcodeItemSubtitle)
                    )
                }

                // Only showButtons decides whether the stepper appears. The uuid passed along is
                // the value every callback receives, which lets the list owner tell which item was
                // tapped.
                if (showButtons) {
                    Spacer(modifier = Modifier.height(6.dp))

                    BarcodeListItemCounter(
                        manualCountChangeColor = manualCountChangeColor,
                        manualCountOutlineColor = config.manualCountOutlineColor,
                        count = barcodeFormattedData.count,
                        uuid = barcodeFormattedData.uuid,
                        onPlusClick = onPlusClick,
                        onMinusClick = onMinusClick,
                        onCountClick = onCountClick,
                    )
                }
            }

            // Counter
            if (isSelected) {
                // The badge box takes the thumbnail height and aligns its content to BottomCenter,
                // so the text lines up with the bottom of a 42dp or 82dp image. A count of 99
                // renders as "x99" in the title's color.
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 6.dp)
                        .height(imageSize),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    Text(
                        text = "x${barcodeFormattedData.count}",
                        color = config.barcodeItemTitle.color.colorOrPalette(),
                        maxLines = 1,
                        style = mergedTextStyle(LocalScanbotTheme.current.typography.countBadge, config.barcodeItemTitle),
                    )
                }
            }
        }
    }
}


/**
 * A bordered stepper made of a minus button, a tappable count and a plus button, separated by 1dp
 * dividers. Whether each button is enabled is worked out from count and maxCOunt on every
 * composition. The widget never changes count itself; it only forwards uuid to the matching
 * callback.
 */
@Composable
fun BarcodeListItemCounter(
    modifier: Modifier = Modifier,
    manualCountChangeColor: GalleroColor,
    manualCountOutlineColor: GalleroColor,
    count : Int,
    maxCOunt : Int = Int.MAX_VALUE,
    uuid: String,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit,
) {
    // General spec properties
    val iconWidth = 40.dp

    // IntrinsicSize.Min makes the row as tall as its tallest child, so the fillMaxHeight dividers
    // span the whole stepper instead of collapsing. The border follows the shared corner radius.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .border(1.dp, manualCountOutlineColor.colorOrPalette(), RoundedCornerShape(Dimensions.cornerRadius))
    ) {
        // A single color tints the minus icon, the number and the plus icon.
        val countColor = manualCountChangeColor.colorOrPalette()

        // Without an explicit maximum the count may not drop below 1
        val isMinusEnabled: Boolean = if(maxCOunt == Int.MAX_VALUE) {
            // The check compares by value, so passing Int.MAX_VALUE explicitly behaves the same as
            // leaving maxCOunt out: with count 1, minus is disabled.
            count > 1
        } else {
            // When a maximum is given, the floor drops to 0. For example, with maxCOunt = 5, count
            // 1 leaves minus enabled, while count 0 disables it.
            count > 0
        }

        // A disabled button keeps its 40dp slot but fades to 30% alpha and ignores clicks. The
        // stepper therefore keeps the same width when a limit is reached.
        IconButton(
            onClick = { onMinusClick(uuid) },
            modifier = Modifier
                .size(iconWidth)
                .alpha(if (isMinusEnabled) 1f else 0.3f)
                .semantics { },
            enabled = isMinusEnabled,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_minus),
                contentDescription = null,
                tint = countColor,
            )
        }

        // The dividers use the outline color, so they read as part of the border.
        Divider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette(),
        )

        // The count cell is at least 40dp square to match the icon buttons, with 8dp of side
        // padding outside that minimum, and it widens as digits are added. Tapping it forwards the
        // uuid to onCountClick.
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .semantics { }
                .fillMaxHeight()
                .defaultMinSize(minWidth = iconWidth, minHeight = iconWidth)
                .clickable { onCountClick(uuid) },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = count.toString(),
                modifier = Modifier,
                color = countColor,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = LocalScanbotTheme.current.typography.counter,
            )
        }

        Divider(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette(),
        )

        // Do not allow more than maxCount
        val isPlusEnabled: Boolean = if(count < maxCOunt) true else false

        // The upper bound is strict: count 4 with maxCOunt 5 enables plus, and count 5 disables
        // it. With the default maximum, plus stays enabled for any count below Int.MAX_VALUE. The
        // alpha repeats the same comparison as isPlusEnabled, so the fade and the enabled state
        // always match.
        IconButton(
            onClick = { onPlusClick(uuid) },
            modifier = Modifier
                .size(iconWidth)
                .alpha(if (count < maxCOunt) 1f else 0.3f)
                .semantics { },
            enabled = isPlusEnabled,
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                tint = countColor,
            )
        }
    }
}

/**
 * A skeleton of BarcodeListCell with the same 114dp/74dp heights and 82dp/42dp thumbnail, switched
 * by isSelected rather than showButtons. The bars are painted with the brush that Shimmer passes
 * to its content lambda.
 */
@Composable
fun PlaceholderBarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    isSelected: Boolean,
) {
    val height = if (isSelected) 114.dp else 74.dp

    // Actual list element
    Surface(
        modifier = (modifier)
            .fillMaxWidth()
            .heightIn(min = height),
        color = config.sheetColor.colorOrPalette(),
    ) {
        // Unlike the real cell, this row centers its content vertically.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val imageSize = if (isSelected) 82.dp else 42.dp

            // BARCODE IMAGE
            if (config.barcodeItemImageVisible) {
                // The shimmering thumbnail and its 16dp spacer follow the same visibility flag as
                // the real image.
                Shimmer(paletteColor { it.sbColorOutline }) { brush ->
                    Box(
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Dimensions.cornerRadius))
                            .background(brush)
                    )
                }

                Spacer(modifier = Modifier.width(16.dp))
            }

            // This local height shadows the row's minimum height and is used only as end padding
            // for the bars. It is 0dp when selected and 40dp otherwise, so in the compact layout
            // the bars stop 40dp short of the row edge.
            val height = if(isSelected) 0.dp else 40.dp

            // The column is as tall as the thumbnail, and SpaceEvenly spreads the 12dp bars across
            // it. When selected with the title shown, three bars share 82dp. When unselected with
            // the title hidden, a single bar is centered in 42dp.
            Shimmer(paletteColor { it.sbColorOutline }) { brush ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(imageSize)
                        .padding(end = height),
                    verticalArrangement = Arrangement.SpaceEvenly,
                ) {
                    if (config.barcodeItemTitle.visible) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(12.dp)
                                .background(brush)
                        )
                    }
                    // The subtitle bar has no visibility check, so at least one bar is always
                    // drawn.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(12.dp)
                            .background(brush)
                    )
                    // The third bar is only as wide as the thumbnail and appears only in the 82dp
                    // selected layout.
                    if (isSelected) {
                        Box(
                            modifier = Modifier
                                .width(imageSize)
                                .height(12.dp)
                                .background(brush)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Bounded cases with maxCOunt = 5: count 3 enables both buttons, count 1 keeps minus enabled,
 * count 0 disables minus, and count 5 disables plus.
 */
@Preview(showBackground = true)
@Composable
private fun barcodeListCellCounterPreview() {
    Column(modifier = Modifier.padding(16.dp)) {
        // Test variations
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Green),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 3,
            maxCOunt = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )

        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Green),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 1,
            maxCOunt = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )

        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Green),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 0,
            maxCOunt = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )

        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Green),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 5,
            maxCOunt = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )
    }
}

/**
 * The same counter without maxCOunt, so the floor is 1. Count 1 disables minus, while counts 3 and
 * 5 leave both buttons enabled.
 */
@Preview(showBackground = true)
@Composable
private fun barcodeListCellCounterUnrequestedPreview() {
    Column(modifier = Modifier.padding(16.dp)) {
        // Test variations
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Green),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 3,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )

        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Green),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 1,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )

        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(Color.Green),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun barcodeListCellManualPreview() {
    // remember builds this configuration once per composition. The cast below succeeds because
    // useCase is assigned a MultipleScanningMode here.
    val config = remember {
        val config = BarcodeScannerScreenConfiguration()
        val useCase = MultipleScanningMode()

        useCase.sheetContent.manualCountChangeEnabled = true

        config.useCase = useCase
        config
    }

    // The large selected variant shows the stepper with count 1 and no maxCOunt. Minus is
    // therefore disabled, and the badge reads "x1".
    BarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        isSelected = true,
        showButtons = true,
        manualCountChangeColor = GalleroColor(Color.Green),
        barcodeFormattedData = BarcodeFormattedData(
            title = "",
            subtitle = "http://www.shop.example v=11&q=tBNQnv=dfsd5436fc...",
            uuid = "QRCode",
            content = " ",
            count = 1
        ),
        onPlusClick = { /* Do nothing */ },
        onMinusClick = {},
        onCountClick = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun barcodeListCellNotManualPreview() {
    // The configuration is built the same way as in the previous preview, with manual count change
    // switched off.
    val config = remember {
        val config = BarcodeScannerScreenConfiguration()
        val useCase = MultipleScanningMode()

        useCase.sheetContent.manualCountChangeEnabled = false

        config.useCase = useCase
        config
    }

    // The compact variant has a 74dp row and a 42dp thumbnail. It shows no stepper and no badge
    // even though count is 99, because both flags are false.
    BarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        isSelected = false,
        showButtons = false,
        manualCountChangeColor = GalleroColor(Color.Green),
        barcodeFormattedData = BarcodeFormattedData(
            title = "",
            subtitle = "http://www.shop.example v=11&q=tBNQnv=dfsd5436fc...",
            uuid = "QRCode",
            content = " ",
            count = 99,
        ),
        onPlusClick = { /* Do nothing */ },
        onMinusClick = {},
        onCountClick = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun barcodePlaceholderListCellManualPreview() {
    // The configuration is remembered once and cast back to MultipleScanningMode when it is passed
    // to the placeholder.
    val config = remember {
        val config = BarcodeScannerScreenConfiguration()
        val useCase = MultipleScanningMode()

        useCase.sheetContent.manualCountChangeEnabled = false
        // Hiding the title removes the first shimmer bar, leaving two bars in the selected
        // skeleton.
        useCase.sheetContent.barcodeItemTitle.visible = false

        config.useCase = useCase
        config
    }

    PlaceholderBarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        isSelected = true
    )
}

@Preview(showBackground = true)
@Composable
private fun barcodePlaceholderListCellNotManualPreview() {
    val config = remember {
        val config = BarcodeScannerScreenConfiguration()
        val useCase = MultipleScanningMode()

        useCase.sheetContent.manualCountChangeEnabled = false

        config.useCase = useCase
        config
    }

    // The compact skeleton has a 42dp thumbnail, and its bars end 40dp before the row edge.
    PlaceholderBarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        isSelected = false
    )
}
