/*
 * Shows the MRZ scanner introduction as a bottom sheet whose visibility follows a State<Boolean>
 * and whose content comes from MrzScannerIntroScreenConfiguration. From top to bottom the sheet
 * holds a handle, an optional title with a divider, a scrolling list with the image and optional
 * explanation, another divider, and a full-width done button. Closing the sheet and pressing the
 * done button both call the same dismiss callback. The composable only reads the state and never
 * writes it, so the caller must change it to hide the sheet.
 */
package ui.mrz

import android.graphics.drawable.ColorDrawable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import app.ui.components.GalleroModalBottomSheetDialog as AdaptiveSheetDialog
import app.ui.components.GalleroButton as DoneButton
import app.ui.components.BottomSheetHandle as Handler
import androidx.compose.material3.Text as StyledText
import app.ui.components.safeContentArea as insetsPadding

import io.gallero.sdk.ui_v2.mrz.configuration.MrzIntroCustomImage
import io.gallero.sdk.ui_v2.mrz.configuration.MrzIntroDefaultImage
import io.gallero.sdk.ui_v2.mrz.configuration.MrzIntroNoImage
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerIntroScreenConfiguration

import resources.R

import app.ui.compose.resolveStyledText

import app.theme.LocalTheme
import app.theme.withShadow
import app.theme.paletteColor

/**
 * showIntroDialog is read, never set, and onIntroDialogDismiss is handed to both the sheet and the
 * done button.
 */
@Composable
internal fun showIntroductionDialog(
    showIntroDialog: State<Boolean>,
    config: MrzScannerIntroScreenConfiguration,
    onIntroDialogDismiss: () -> Unit,
) {
    // The state's value is read inside this composable, so a change to it recomposes the sheet
    // with the new visibility.
    AdaptiveSheetDialog(
        visible = showIntroDialog.value,
        onDismiss = onIntroDialogDismiss,
        containerColor = config.backgroundColor.colorOrPalette()
    ) {
        Column(modifier = Modifier.fillMaxWidth().insetsPadding(false, true, false, false)) {
            // The handle is always drawn first, whatever the title and image settings are.
            Handler(handleOutlineColor = config.handlerColor.colorOrPalette())

            // The divider below the title is inside the same check, so hiding the title removes
            // both the title and its line.
            if (config.title.visible) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp, bottom = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The title is centred, uses the theme's h3 style with a shadow taken from the
                    // title configuration, and ends in an ellipsis when it overflows.
                    StyledText(
                        modifier = Modifier.wrapContentSize(),
                        text = config.title.resolveStyledText(),
                        color = config.title.color.colorOrPalette(),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        style = LocalTheme.current.typography.h3.withShadow(config.title),
                    )
                }

                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.dividerColor.colorOrPalette())
                )
            }

            // weight(1f, false) makes Column measure the unweighted dividers and button first, so
            // the list gets only the height left over. The false fill flag lets a short list
            // shrink to its content instead of stretching. Long content scrolls here while the
            // done button stays on screen.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, false)
                    .padding(horizontal = 16.dp),
            ) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // NoImage adds nothing to the item, Default loads a bundled drawable, and
                        // Custom loads the configured uri.
                        when (val image = config.image) {
                            is MrzIntroNoImage -> {}
                            is MrzIntroDefaultImage -> {
                                // heightIn comes after padding, so it limits the image area inside
                                // the 18dp padding. For example, a 50–300dp image gives a slot of
                                // 86–336dp once the 36dp of vertical padding is added, and
                                // FillWidth scales the picture to fit the width.
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(R.drawable.oi_mrz_scanner_intro_image)
                                        .build(),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(18.dp)
                                        .heightIn(min = 50.dp, max = 300.dp),
                                    contentScale = ContentScale.FillWidth
                                )
                            }
                            is MrzIntroCustomImage -> AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(image.uri)
                                    .fallback(ColorDrawable(paletteColor { it.sbColorOutline }.toArgb()))
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(18.dp)
                                    .heightIn(min = 50.dp, max = 300.dp),
                                contentScale = ContentScale.FillWidth
                            )
                        }
                    }
                }

                // The item is always added, but if the explanation is hidden it is empty, with no
                // text and no spacers.
                item {
                    if (config.explanation.visible) {
                        // Both 16dp spacers depend on the same visibility check, so the
                        // explanation keeps even space above and below it.
                        Spacer(modifier = Modifier
                            .height(16.dp)
                            .fillMaxWidth())
                        Text(
                            text = config.explanation.resolveStyledText(),
                            color = config.explanation.color.colorOrPalette(),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Start,
                            style = LocalTheme.current.typography.body1.withShadow(config.explanation),
                        )
                        Spacer(modifier = Modifier
                            .height(16.dp)
                            .fillMaxWidth())
                    }
                }
            }

            // Unlike the title divider, this one is drawn in every case and separates the
            // scrolling list from the button area.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(config.dividerColor.colorOrPalette())
            )

            // padding(16.dp, 20.dp) sets 16dp horizontal and 20dp vertical space around the
            // button.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp, 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // The button's look comes entirely from config.doneButton. A click goes to the
                // same callback as the sheet's own dismissal, so both paths close the sheet the
                // same way.
                DoneButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp),
                    configuration = config.doneButton,
                    onClick = onIntroDialogDismiss
                )
            }
        }
    }
}
