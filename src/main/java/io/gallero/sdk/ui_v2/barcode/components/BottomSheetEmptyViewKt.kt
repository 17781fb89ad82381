/*
 * Renders a centered column with an optional circular icon, an optional title, an optional
 * subtitle and a start-scanning button, all driven by one SheetContent. Each optional element is
 * composed only when its visible flag is set, and its trailing spacer goes with it. Colors pass
 * through colorOrPalette, and text styles come from LocalTheme typography with the entry's shadow
 * applied. Two previews render the default MultipleScanningMode sheet content, one with the icon
 * hidden.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.ui.components.GalleroButton
import app.ui.components.safeContentArea

import app.ui.compose.resolveStyledText

import app.theme.LocalTheme
import app.theme.withShadow as withTextStyleShadow

import app.R
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent

/**
 * Placeholder content of the bottom sheet shown while the barcode list is empty.
 */
@Composable
fun BottomSheetEmptyView(
  modifier: Modifier = Modifier,
  config: SheetContent,
  onStartScanningClick: () -> Unit = BottomSheetEmptyViewKtNoOpAction3
) {
  // fillMaxSize claims the whole area, wrapContentWidth lets the content be narrower and centers
  // it, and sizeIn caps it at 280dp; the 40dp padding comes after the cap, so the content is at
  // most 280 - 2 * 40 = 200dp wide.
  Column(
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.Center,
    modifier = modifier
      .fillMaxSize()
      .wrapContentWidth()
      .sizeIn(maxWidth = 280.dp)
      .padding(40.dp)
      .safeContentArea(false)
  ) {
    // Placeholder Icon
    if (config.placeholderIcon.visible) {
      // A fixed 100dp circle; clip and background both use CircleShape, so the fill and the bounds
      // stay round.
      Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
          .size(100.dp) // explicitly set fixed size
          .clip(CircleShape)
          .background(config.placeholderIconBackground.colorOrPalette(), CircleShape)
      ) {
        // A null contentDescription treats the icon as decorative for accessibility services.
        Icon(
          painter = painterResource(id = R.drawable.ic_multiple_barcodes_empty),
          contentDescription = null,
          tint = config.placeholderIcon.color.colorOrPalette()
        )
      }
      // This gap sits inside the branch, so hiding the icon removes its spacing as well.
      Spacer(modifier = Modifier.height(24.dp))
    }
    // Placeholder Text
    if (config.placeholderTitle.visible) {
      // The title is kept to one line and ellipsized when it is too long.
      Text(
        text = config.placeholderTitle.resolveStyledText(),
        color = config.placeholderTitle.color.colorOrPalette(),
        style = LocalTheme.current.typography.title.withTextStyleShadow(config.placeholderTitle),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )
      // The 12dp gap under the title is smaller than the 24dp gaps used elsewhere.
      Spacer(modifier = Modifier.height(12.dp))
    }
    if (config.placeholderSubtitle.visible) {
      // The subtitle is centered and may wrap up to five lines before it is ellipsized.
      Text(
        text = config.placeholderSubtitle.resolveStyledText(),
        color = config.placeholderSubtitle.color.colorOrPalette(),
        style = LocalTheme.current.typography.subtitle.withTextStyleShadow(config.placeholderSubtitle),
        textAlign = TextAlign.Center,
        maxLines = 5,
        overflow = TextOverflow.Ellipsis,
      )
      // The button below is composed whatever the flags say, so with every optional element hidden
      // it is the only content.
      Spacer(modifier = Modifier.height(24.dp))
    }
    // Start Scanning Button
    GalleroButton(
      configuration = config.startScanningButton,
      onClick = onStartScanningClick,
      modifier = Modifier.height(48.dp).fillMaxWidth()
    )
  }
}

/**
 * The column paints no background of its own, so the preview passes the sheet color in through the
 * modifier.
 */
@Preview
@Composable
private fun BottomSheetEmptyPreview() {
  val sheetContent = MultipleScanningMode().sheetContent
  BottomSheetEmptyView(
    Modifier.background(sheetContent.sheetColor.colorOrPalette()),
    sheetContent,
    BottomSheetEmptyViewKtNoOpAction1
  )
}

@Preview
@Composable
private fun BottomSheetEmptyPreviewNoIcon() {
  val sheetContent = MultipleScanningMode().sheetContent
  // Set before the call so the icon branch and its 24dp spacer are skipped.
  sheetContent.placeholderIcon.visible = false
  BottomSheetEmptyView(
    Modifier.background(sheetContent.sheetColor.colorOrPalette()),
    sheetContent,
    BottomSheetEmptyViewKtNoOpAction2
  )
}
