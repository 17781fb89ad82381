/*
 * Renders the bottom sheet for multi-barcode scanning: a header with clear-all and submit buttons
 * around a count title, a divider, and then either an empty view or a swipeable list of scanned
 * barcodes. MultipleBarcodesBottomSheet reads the mode and sheet content from the config and
 * passes everything else down, so SheetHeader and BarcodeList hold no state of their own beyond
 * what Compose remembers. User actions go out through the callbacks; per-item callbacks receive
 * the item's uuid, which is also the list key. BarcodeList remembers the previous item count so it
 * can scroll back to the top when the list grows.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor
import app.ui.compose.resolveStyledText
import app.theme.LocalTheme as LocalScanbotTheme
import app.theme.withTextStyleShadow as resolveTextStyle
import app.ui.components.GalleroButton
import app.ui.components.BottomSheetRow

@Composable
fun MultipleBarcodesBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: MultipleScanningMode,
    items: List<BarcodeFormattedData>,
    selectedCount: Int,
    isBottomBarScrolling: Boolean,
    isNavBarScrolling: Boolean,
    onStartScanning: () -> Unit,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    val sheetContent = config.sheetContent

    Column(modifier = modifier) {
        BottomSheetRow()
        // onClearClick ends up on the left clear-all button and onSubmitClick on the right submit
        // button, whatever the header's parameter names suggest.
        SheetHeader(
            content = sheetContent,
            selectedCount = selectedCount,
            isBottomBarScrolling = isBottomBarScrolling,
            isNavBarScrolling = isNavBarScrolling,
            onCountingModeConfirmClick = onClearClick,
            onDeleteBarcodeClick = onSubmitClick
        )

        // Divider below the header
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(sheetContent.dividerColor.colorOrPalette())
        )

        // An empty list shows the empty view, which gets onStartScanning; the per-item callbacks
        // are used only when there are items.
        if (items.isEmpty()) {
            BottomSheetEmptyView(Modifier, sheetContent, onStartScanning)
        } else {
            // Counter and manual count entry are mutually exclusive and both need COUNTING mode.
            // For example, COUNTING with manual change off gives showCounter=true and
            // manual=false, COUNTING with it on gives false and true, and any other mode gives
            // false for both.
            BarcodeList(
                config = sheetContent,
                showCounter = !sheetContent.manualCountChangeEnabled && config.mode == MultipleBarcodesScanningMode.COUNTING,
                manualCountChangeEnabled = sheetContent.manualCountChangeEnabled && config.mode == MultipleBarcodesScanningMode.COUNTING,
                manualCountChangeColor = sheetContent.manualCountChangeColor,
                items = items,
                onItemDelete = onItemDelete,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual
            )
        }
    }
}

@Composable
private fun SheetHeader(
    content: SheetContent = MultipleScanningMode().sheetContent,
    selectedCount: Int,
    isBottomBarScrolling: Boolean,
    isNavBarScrolling: Boolean,
    onCountingModeConfirmClick: () -> Unit,
    onDeleteBarcodeClick: () -> Unit,
) {
    // The two side boxes share equal weight, so the title row sits in the middle no matter how
    // wide each button is.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            GalleroButton(
                configuration = content.clearAllButton,
                enabled = selectedCount > 0,
                onClick = onCountingModeConfirmClick,
                modifier = Modifier.semantics { testTag = "CLEAN_BUTTON" }
            )
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // The spinner fades in next to the title only while isBottomBarScrolling is true, and
            // uses the title colour so the two match.
            AnimatedVisibility(
                visible = isBottomBarScrolling,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Row {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = content.title.color.colorOrPalette()
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
            }

            if (content.title.visible) {
                Text(
                    text = String.format(content.title.resolveStyledText(), selectedCount),
                    color = content.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = resolveTextStyle(LocalScanbotTheme.current.typography.title, content.title)
                )
            }
        }

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopEnd
        ) {
            GalleroButton(
                configuration = content.submitButton,
                enabled = isNavBarScrolling,
                onClick = onDeleteBarcodeClick,
                modifier = Modifier.semantics { testTag = "SUBMIT_BUTTON" }
            )
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BarcodeList(
    config: SheetContent,
    showCounter: Boolean,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    items: List<BarcodeFormattedData>,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    val listState = rememberLazyListState()
    // Holds the item count from the previous run of the effect below. It starts at 0, so the first
    // non-empty list also counts as growth.
    val numberOfItems = remember { mutableStateOf(0) }

    // Scroll back to the top when new items were added
    LaunchedEffect(items) {
        // The list scrolls to the top only when it grew: going from 3 to 5 items scrolls, but a
        // deletion from 5 to 4 keeps the user's position. The count is stored afterwards in either
        // case.
        if (items.size > numberOfItems.value) {
            listState.scrollToItem(0)
        }
        numberOfItems.value = items.size
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { testTag = "SHEET_BARCODE_ITEM_LIST" },
        state = listState,
    ) {
        items(
            items = items,
            key = { item -> item.uuid }
        ) { data ->
            val dismissState = rememberDismissState()
            // Used as the effect key, so the effect below restarts each time the row becomes
            // dismissed or returns to not dismissed.
            val isDismissed = dismissState.isDismissed(DismissDirection.EndToStart)

            // Remove a swiped item and reset the swipe state for the recycled row
            LaunchedEffect(isDismissed) {
                // The effect also runs on first composition and after the reset, when the flag is
                // false, so the check keeps deletion to the moment the swipe completes.
                if (dismissState.isDismissed(DismissDirection.EndToStart)) {
                    onItemDelete(data.uuid)
                    // Snapping back with a 1 ms tween clears the dismissed state. If the item
                    // stays in the list after onItemDelete, its row shows again instead of staying
                    // swiped away.
                    dismissState.animateTo(DismissValue.Default, tween(durationMillis = 1))
                }
            }

            Column(
                modifier = Modifier
                    .animateItem(fadeInSpec = null, fadeOutSpec = null)
                    .fillMaxWidth()
            ) {
                // Receives the enabled flag, the item, the swipe settings and this row's dismiss
                // state, plus two lambdas: the full cell and a placeholder cell built from the
                // same config.
                MaybeSwipeToDismiss(
                    config.swipeToDelete.enabled,
                    data,
                    config.swipeToDelete,
                    dismissState,
                    {
                        BarcodeListCell(
                            Modifier,
                            config,
                            showCounter,
                            manualCountChangeEnabled,
                            manualCountChangeColor,
                            data,
                            onCounterPlus,
                            onCounterMinus,
                            onCounterManual
                        )
                    },
                    {
                        PlaceholderBarcodeListCell(Modifier, config, manualCountChangeEnabled)
                    }
                )
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.dividerColor.colorOrPalette())
                )
            }
        }

        // A trailing spacer with navigation bar padding lets the last barcode row scroll clear of
        // the system navigation bar.
        item {
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}

@Composable
@PreviewLightDark
private fun BottomSheetPreview() {
    // Both flags are true and the count is 324 so the preview shows the spinner, enabled buttons
    // and a formatted title. The single item has an empty uuid.
    MultipleBarcodesBottomSheet(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        config = MultipleScanningMode(),
        items = listOf(BarcodeFormattedData("", "title", "subtitle")),
        selectedCount = 324,
        isBottomBarScrolling = true,
        isNavBarScrolling = true,
        onStartScanning = {},
        onClearClick = {},
        onSubmitClick = {},
        onItemDelete = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {}
    )
}
