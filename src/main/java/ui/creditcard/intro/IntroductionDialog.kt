/*
 * Shows a modal bottom sheet that introduces card scanning, built entirely from a
 * CreditCardScannerIntroScreenConfiguration. Top to bottom it stacks a handle row, an optional
 * title with a divider, a scrollable area holding the chosen illustration and optional explanation
 * text, a second divider, and a done button. The caller owns visibility through a Boolean State,
 * and both closing paths report back through the same dismiss callback.
 */
package ui.creditcard.intro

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
import androidx.compose.material.Text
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
import app.theme.LocalTheme
import app.theme.paletteColor
import app.theme.withShadow
import app.ui.compose.resolveStyledText as resolve
import app.ui.components.BottomSheetRow
import app.ui.components.GalleroButton
import app.ui.components.GalleroModalBottomSheetDialog
import androidx.compose.material3.Text as GalleroResponsiveText
import app.ui.components.safeContentArea
import app.R
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardIntroCustomImage
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardIntroOneSideImage
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardIntroTwoSidesImage
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNoImage
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerIntroScreenConfiguration

/**
 * Reads showIntroDialog.value during composition, so this recomposes whenever the caller flips the
 * state. It never changes that state itself: closing only takes effect once the caller sets the
 * value to false inside onIntroDialogDismiss.
 */
@Composable
internal fun showIntroDialog(
    showIntroDialog: State<Boolean>,
    config: CreditCardScannerIntroScreenConfiguration,
    onIntroDialogDismiss: () -> Unit,
) {
    // Dismissing the sheet and tapping the done button both call onIntroDialogDismiss, so the
    // caller sees a single close event whichever way the user leaves.
    GalleroModalBottomSheetDialog(
        visible = showIntroDialog.value,
        containerColor = config.backgroundColor.colorOrPalette(),
        onDismiss = onIntroDialogDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .safeContentArea(false, true, false, false)
        ) {
            // The handle row takes its outline colour from handlerColor, separate from the sheet
            // background set above.
            BottomSheetRow(
                rowOutlineColor = config.handlerColor.colorOrPalette()
            )

            // The divider below the title sits inside this check, so hiding the title also removes
            // that divider. The lower divider above the button is always drawn.
            if (config.title.visible) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp, bottom = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The title text comes from resolveStyledText, imported under the alias
                    // resolve, and the theme's h3 style passed through withShadow with the title
                    // configuration. Overflowing text ends in an ellipsis.
                    GalleroResponsiveText(
                        modifier = Modifier.wrapContentSize(),
                        text = config.title.resolve(),
                        color = config.title.color.colorOrPalette(),
                        textAlign = TextAlign.Center,
                        style = LocalTheme.current.typography.h3.withShadow(
                            config.title
                        ),
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.dividerColor.colorOrPalette())
                )
            }

            // In a Column, weight with fill = false lets the list use at most the height left
            // after the other children, but shrink to its content when that is shorter. A long
            // explanation therefore scrolls inside the list, and the divider and done button stay
            // on screen below it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .padding(horizontal = 16.dp),
            ) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The image type picks one of three paths. One side and two sides load
                        // bundled drawables, a custom image loads its own uri, and any other type
                        // draws nothing, leaving this item empty.
                        when (val image = config.image) {
                            is CreditCardIntroOneSideImage -> {
                                val request = ImageRequest.Builder(LocalContext.current)
                                    .data(R.drawable.edge_case_one_side)
                                    .build()

                                // The padding is applied before heightIn, so the 50 to 300 dp
                                // limit bounds the image area inside the 18 dp padding. The whole
                                // box can reach 300 + 2 × 18 = 336 dp tall. ContentScale.Fit keeps
                                // the full image visible within that area.
                                AsyncImage(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(18.dp)
                                        .heightIn(min = 50.dp, max = 300.dp),
                                    model = request,
                                    contentScale = ContentScale.Fit,
                                    contentDescription = null,
                                )
                            }

                            is CreditCardIntroTwoSidesImage -> {
                                val request = ImageRequest.Builder(LocalContext.current)
                                    .data(R.drawable.edge_case_two_sides)
                                    .build()

                                AsyncImage(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(18.dp)
                                        .heightIn(min = 50.dp, max = 300.dp),
                                    model = request,
                                    contentScale = ContentScale.Fit,
                                    contentDescription = null,
                                )
                            }

                            is CreditCardIntroCustomImage -> {
                                // Only the custom branch sets an error drawable. If image.uri
                                // fails to load, the slot is filled with a flat ColorDrawable in
                                // the palette's sbColorOutline colour. The two bundled drawables
                                // have no fallback.
                                val request = ImageRequest.Builder(LocalContext.current)
                                    .data(image.uri)
                                    .error(ColorDrawable(paletteColor { it.sbColorOutline }.toArgb()))
                                    .build()

                                AsyncImage(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(18.dp)
                                        .heightIn(min = 50.dp, max = 300.dp),
                                    model = request,
                                    contentScale = ContentScale.Fit,
                                    contentDescription = null,
                                )
                            }

                            is CreditCardNoImage -> {}

                            else -> {}
                        }
                    }
                }

                item {
                    // The spacers sit inside the visibility check. When the explanation is hidden,
                    // this item has no content and adds no height.
                    if (config.explanation.visible) {
                        Spacer(modifier = Modifier
                            .height(16.dp)
                            .fillMaxWidth())

                        // Body text uses the theme's body1 style with the explanation's shadow and
                        // is start-aligned, unlike the centred title.
                        Text(
                            text = config.explanation.resolve(),
                            modifier = Modifier.fillMaxWidth(),
                            color = config.explanation.color.colorOrPalette(),
                            textAlign = TextAlign.Start,
                            style = LocalTheme.current.typography.body1.withShadow(
                                config.explanation
                            ),
                        )

                        Spacer(modifier = Modifier
                            .height(16.dp)
                            .fillMaxWidth())
                    }
                }
            }

            // This divider is drawn whatever the configuration says and separates the scrolling
            // content from the fixed button area.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(config.dividerColor.colorOrPalette())
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // The button's content and look come entirely from config.doneButton. The height
                // floor of 48 dp keeps it tappable even if that configuration renders something
                // smaller.
                GalleroButton(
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
