/*
 * Draws the find-and-pick bottom sheet: a header with clear-all and submit buttons around a count
 * title, a divider, and then either an empty view or a scrollable list of barcode cells.
 * FindAndPickBottomSheet reads the caller's State holders and hands their values and the sheet
 * configuration down to SheetHeader, BarcodeList and, through ItemRowContent,
 * FindAndPickBarcodeListCell. No composable here changes item data itself. Every reset, submit,
 * plus, minus and manual-count action goes back to the caller as a callback, mostly with the
 * item's uuid, and the caller is expected to publish a new list through the same State. The two
 * previews build sample configurations and data to show a single cell and the whole sheet.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import dimensions.UiDimensions as Dimens
import app.theme.LocalTheme
import app.theme.paletteColor
import app.theme.withTextStyleShadow
import app.ui.components.BottomSheetRow as SpacerHorizontal
import app.ui.components.GalleroButton
import app.ui.compose.resolveStyledText
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * Reads count and requestedCount here and passes them to the header as plain Ints, while
 * submitButtonEnabled and items stay State objects and are read inside the child composables.
 */
@Composable
fun FindAndPickBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: FindAndPickScanningMode,
    items: State<List<BarcodeFormattedData>>,
    count: State<Int>,
    submitButtonEnabled: State<Boolean>,
    requestedCount: State<Int>,
    onResetClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onStartScanning: () -> Unit,
    onItemReset: (itemId: String) -> Unit,
    onCounterPlus: (itemId: String) -> Unit,
    onCounterMinus: (itemId: String) -> Unit,
    onCounterManual: (itemId: String) -> Unit,
) {
    Column(
        modifier = modifier
    ) {
        SpacerHorizontal()

        // The header's title and clear-all button both depend on count, so both change as soon as
        // the caller updates that State.
        SheetHeader(
            sheetContent = config.sheetContent,
            submitEnabled = submitButtonEnabled,
            countValue = count.value,
            requestedValue = requestedCount.value,
            onResetClick = onResetClick,
            onSubmitClick = onSubmitClick,
        )

        // A full-width 1dp line in the configured divider color separates the header from the
        // content below it.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(color = config.sheetContent.dividerColor.colorOrPalette()),
        )

        // An empty list shows the empty view with onStartScanning. Any non-empty list switches to
        // BarcodeList, so the list and its remembered scroll state only exist while at least one
        // item is present.
        if (items.value.isEmpty()) {
            BottomSheetEmptyView(
                Modifier,
                config.sheetContent,
                onStartScanning,
            )
        } else {
            BarcodeList(
                mode = config,
                manualCountChangeEnabled = config.sheetContent.manualCountChangeEnabled,
                manualCountChangeColor = config.sheetContent.manualCountChangeColor,
                items = items,
                onItemReset = onItemReset,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual,
            )
        }
    }
}

/**
 * Lays out one 34dp-high row. Two equally weighted boxes hold the buttons at the start and end
 * edges, and the title sits between them, so it stays in the middle whatever the button widths
 * are.
 */
@Composable
private fun SheetHeader(
    sheetContent: SheetContent,
    submitEnabled: State<Boolean>,
    countValue: Int,
    requestedValue: Int,
    onResetClick: () -> Unit,
    onSubmitClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Clear-all is enabled only while countValue is above zero. A count of 0 disables it,
            // and negative counts do the same.
            GalleroButton(
                configuration = sheetContent.clearAllButton,
                enabled = countValue > 0,
                onClick = onResetClick,
            )
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (sheetContent.title.visible) {
                // The styled title text is used as a format string with the overall count and the
                // requested count. With the preview's "%d/%d scanned", count 7 and requested 16 it
                // shows "7/16 scanned".
                Text(
                    text = sheetContent.title.resolveStyledText().format(countValue, requestedValue),
                    color = sheetContent.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = withTextStyleShadow(LocalTheme.current.typography.headerTitle, sheetContent.title),
                )
            }
        }

        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            // Unlike clear-all, the submit button's enabled flag is decided entirely by the caller
            // through submitEnabled. The test tag lets UI tests find the button.
            GalleroButton(
                configuration = sheetContent.submitButton,
                enabled = submitEnabled.value,
                onClick = onSubmitClick,
                modifier = Modifier.semantics { testTag = "SUBMIT_BUTTON" },
            )
        }
    }
}

/**
 * Renders the non-empty item list in a LazyColumn keyed by uuid, followed by a 16dp trailing
 * spacer, and keeps the scroll position at the top when a new item takes first place.
 */
@Composable
private fun BarcodeList(
    mode: FindAndPickScanningMode,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    items: State<List<BarcodeFormattedData>>,
    onItemReset: (itemId: String) -> Unit,
    onCounterPlus: (itemId: String) -> Unit,
    onCounterMinus: (itemId: String) -> Unit,
    onCounterManual: (itemId: String) -> Unit,
) {
    val listState = rememberLazyListState()
    // Holds the uuid of the first item as of the last effect run. It starts as null, so the first
    // run always scrolls, which is harmless at index 0.
    val selectedUuid = remember { mutableStateOf<String?>(null) }

    // Scroll back to the top whenever a different item becomes the first one
    LaunchedEffect(items.value) {
        // The effect restarts on every new list value, but it scrolls only when the first uuid
        // changes. For example, going from [A, B] to [C, A, B] jumps to the top, while a count
        // change on A that keeps A first leaves the user's scroll position alone.
        if (items.value.firstOrNull()?.uuid != selectedUuid.value) {
            listState.scrollToItem(index = 0, scrollOffset = 0)
        }
        // Records the new first uuid after the check, so the next list value is compared against
        // this one and not against an older value.
        selectedUuid.value = items.value.firstOrNull()?.uuid
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { testTag = "LIST_CONTAINER" },
        state = listState,
    ) {
        // Each row: the cell (swiped to the start, its item is reset) over a divider.
        val itemRow = ItemRowContent(
            items.value,
            { onItemReset(it as String) },
            mode,
            manualCountChangeEnabled,
            manualCountChangeColor,
            { onCounterPlus(it as String) },
            { onCounterMinus(it as String) },
            { onCounterManual(it as String) },
        )
        // Keying each row by uuid keeps row state attached to the same item when items are
        // reordered or inserted. Uuids must be unique within the list, because LazyColumn rejects
        // duplicate keys.
        items(
            count = items.value.size,
            key = { items.value[it].uuid },
        ) { index ->
            itemRow(this, index)
        }

        // A 16dp blank item after the last row leaves space below it when the list is scrolled to
        // the end.
        item {
            Spacer(Modifier.size(16.dp))
        }
    }
}

// region list cell
@Composable
internal fun FindAndPickBarcodeListCell(
    modifier: Modifier = Modifier,
    sheetContent: SheetContent,
    manualCountEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    notScannedColor: GalleroColor,
    partiallyColor: GalleroColor,
    completedColor: GalleroColor,
    data: BarcodeFormattedData,
    onCounterPlus: (itemId: String) -> Unit,
    onCounterMinus: (itemId: String) -> Unit,
    onCounterManual: (itemId: String) -> Unit,
) {
    // Draws one item in the sheet color: a 4dp status stripe, an optional thumbnail, the title and
    // a count subtitle, and an optional counter whose callbacks receive data.uuid.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = sheetContent.sheetColor.colorOrPalette(),
    ) {
        // IntrinsicSize.Min gives the row a definite height taken from its content, so the
        // stripe's fillMaxHeight spans the whole cell and does not collapse.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
        ) {
            Spacer(
                modifier = Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .background(
                        color = when {
                            // The first matching branch wins. For 0 of 5 the stripe is
                            // not-scanned, for 3 of 5 it is partial, and for 5 of 5 or 6 of 5 it
                            // is completed. A count of 0 with an expected count of 0 still counts
                            // as not scanned, because the first branch is checked first.
                            data.count <= 0 -> notScannedColor.colorOrPalette()
                            data.count < data.expectedCount -> partiallyColor.colorOrPalette()
                            data.count >= data.expectedCount -> completedColor.colorOrPalette()
                            else -> error("Invalid cell count state: count = ${data.count}, expected = ${data.expectedCount}")
                        }
                    )
            )

            // All three thumbnail branches use the same 42dp size and corner clip, so the text
            // column starts at the same place whatever image source is used.
            val imageSize = 42.dp

            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
            ) {
                val context = LocalContext.current
                if (sheetContent.barcodeItemImageVisible) {
                    // Any non-empty barcodeImage other than the literal "BARCODE_IMAGE" is passed
                    // to Coil as image data. The surface-low palette color is shown while it
                    // loads.
                    if (!data.barcodeImage.isNullOrEmpty() && data.barcodeImage != "BARCODE_IMAGE") {
                        val imageRequest = ImageRequest.Builder(context)
                            .data(data.barcodeImage)
                            .placeholder(ColorDrawable(paletteColor { it.sbColorSurfaceLow }.toArgb()))
                            .build()

                        AsyncImage(
                            model = imageRequest,
                            contentDescription = null,
                            modifier = Modifier
                                .size(imageSize)
                                .clip(RoundedCornerShape(Dimens.cornerRadius)),
                            contentScale = ContentScale.Crop,
                        )
                    } else if (data.barcodeImage == "BARCODE_IMAGE" && data.barcodeImageBitmap != null) {
                        // The literal "BARCODE_IMAGE" means the in-memory barcodeImageBitmap
                        // should be drawn instead. If that bitmap is null, the code falls through
                        // to the plain placeholder box.
                        Image(
                            bitmap = data.barcodeImageBitmap!!.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier
                                .size(imageSize)
                                .clip(RoundedCornerShape(Dimens.cornerRadius)),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // When no image is available, a plain rounded box in the surface-high
                        // color keeps the thumbnail slot the same size.
                        Box(
                            modifier = Modifier
                                .size(imageSize)
                                .clip(RoundedCornerShape(Dimens.cornerRadius))
                                .background(
                                    color = paletteColor { it.sbColorSurfaceHigh },
                                    shape = RoundedCornerShape(Dimens.cornerRadius),
                                ),
                        )
                    }

                    // This gap sits inside the visibility check, so hiding thumbnails also removes
                    // the 16dp space before the text.
                    Spacer(Modifier.width(16.dp))
                }

                // The text column takes all remaining width through weight, which keeps the
                // counter pushed to the end edge. The single-line ellipsis on each text handles
                // long titles.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                ) {
                    if (sheetContent.barcodeItemTitle.visible) {
                        Text(
                            text = data.title,
                            color = sheetContent.barcodeItemTitle.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = withTextStyleShadow(LocalTheme.current.typography.listTitle, sheetContent.barcodeItemTitle),
                        )

                        Spacer(modifier = Modifier.height(4.dp))
                    }

                    if (sheetContent.barcodeItemSubtitle.visible) {
                        // The subtitle is formatted with this item's count and expected count.
                        // With "%d/%d added", 3 and 5 it reads "3/5 added".
                        val subtitle = sheetContent.barcodeItemSubtitle.resolveStyledText()
                            .format(data.count, data.expectedCount)

                        Text(
                            text = subtitle,
                            color = sheetContent.barcodeItemSubtitle.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = withTextStyleShadow(LocalTheme.current.typography.listSubtitle, sheetContent.barcodeItemSubtitle),
                        )
                    }
                }

                // The counter and its leading 16dp gap appear only when manual count change is
                // enabled. Its callbacks receive the item's uuid, and the cell itself does not
                // change the count.
                if (manualCountEnabled) {
                    Spacer(Modifier.width(16.dp))

                    BarcodeListItemCounter(
                        manualCountChangeColor = manualCountChangeColor,
                        manualCountOutlineColor = sheetContent.manualCountOutlineColor,
                        count = data.count,
                        maxCOunt = data.expectedCount,
                        uuid = data.uuid,

                        onPlusClick = onCounterPlus,
                        onMinusClick = onCounterMinus,
                        onCountClick = onCounterManual,
                    )
                }
            }
        }
    }
}

@Suppress("TestFunctionName")
@Composable
@Preview(
    showBackground = true,
    backgroundColor = 222222,
)
/**
 * Shows the same partially scanned item, count 3 of 5 with a long title that gets truncated, first
 * with the counter and then without it, so the two layouts can be compared.
 */
private fun FindAndPickBarcodeListCellPreview() {
    val mode = FindAndPickScanningMode()

    val data = BarcodeFormattedData(
        uuid = "uuid",
        title = "title long title should be truncated title long title should be truncated lol 1",
        subtitle = "%d/%d added",
        barcodeImage = "https://images.example/preview/barcode.png",
        count = 3,
        expectedCount = 5,
    )

    Column {
        FindAndPickBarcodeListCell(
            sheetContent = mode.sheetContent,
            manualCountEnabled = true,
            manualCountChangeColor = mode.sheetContent.manualCountChangeColor,
            notScannedColor = mode.scanningNotScannedColor,
            partiallyColor = mode.scanningPartiallyColor,
            completedColor = mode.scanningCompletedColor,
            data = data,
            onCounterPlus = {},
            onCounterMinus = {},
            onCounterManual = {},
        )

        FindAndPickBarcodeListCell(
            sheetContent = mode.sheetContent,
            manualCountEnabled = false,
            manualCountChangeColor = mode.sheetContent.manualCountChangeColor,
            notScannedColor = mode.scanningNotScannedColor,
            partiallyColor = mode.scanningPartiallyColor,
            completedColor = mode.scanningCompletedColor,
            data = data,
            onCounterPlus = {},
            onCounterMinus = {},
            onCounterManual = {},
        )
    }
}

// endregion

@Suppress("TestFunctionName")
@Composable
@Preview(
    showBackground = true,
    backgroundColor = 222222,
)
/**
 * Assembles the full sheet from a default configuration, three sample items and fixed counts, with
 * no-op callbacks.
 */
private fun BottomSheetPreview() {
    val modifier = Modifier
        .fillMaxSize()
        .background(color = Color.White)

    // Changes the default sheetContent texts in place so the buttons and the title format string
    // have visible text.
    val mode = FindAndPickScanningMode().apply {
        sheetContent.clearAllButton.text = "Reset"
        sheetContent.submitButton.text = "Submit"
        sheetContent.title.text = "%d/%d scanned"
    }

    // The three items cover the not-scanned, partial and completed stripe colors, and because the
    // list is non-empty the list view is shown instead of the empty view.
    val items = remember {
        mutableStateOf(
            listOf(
                BarcodeFormattedData(uuid = "1", title = "title1", subtitle = "%d/%d added", count = 3, expectedCount = 5),
                BarcodeFormattedData(uuid = "2", title = "title2", subtitle = "%d/%d added", count = 0, expectedCount = 5),
                BarcodeFormattedData(uuid = "3", title = "title3", subtitle = "%d/%d added", count = 5, expectedCount = 5),
            )
        )
    }
    // With submit enabled and a count of 7, both header buttons show as active.
    val buttonEnable = remember { mutableStateOf(true) }
    // Together with requestedCount, the header title shows "7/16 scanned".
    val count = remember { mutableStateOf(7) }
    val requestedCount = remember { mutableStateOf(16) }

    FindAndPickBottomSheet(
        modifier = modifier,
        config = mode,
        items = items,
        count = count,
        submitButtonEnabled = buttonEnable,
        requestedCount = requestedCount,
        onResetClick = {},
        onSubmitClick = {},
        onStartScanning = {},
        onItemReset = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {},
    )
}
