/*
 * Shows an introduction bottom sheet for the camera, built entirely from an
 * IntroductionScreenConfiguration. The sheet has a handle row, a top bar with a centered title and
 * a done button, a divider, and then a scrollable list. The list holds an optional subtitle,
 * followed by an image and text for each configured item. The sheet's visibility reads the
 * caller's showIntroDialog state, and both the sheet's onDismiss and the done button's onClick
 * call onIntroDialogDismiss, so hiding depends on the caller changing that state. The title and
 * the button share two width states measured after layout, which the title uses to limit its width
 * and move itself away from the button.
 */
package camera.intro

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.ui.components.BottomSheetRow
import app.ui.components.GalleroModalBottomSheetDialog as ScanbotBottomSheet
import androidx.compose.material3.Text as GalleroResponsiveText
import app.ui.components.safeContentArea
import app.ui.components.GalleroButton as scanbotButton
import io.gallero.sdk.ui_v2.document.configuration.BrivoNexImage
import io.gallero.sdk.ui_v2.document.configuration.CreditCardIntroImage
import io.gallero.sdk.ui_v2.document.configuration.CustomImage
import io.gallero.sdk.ui_v2.document.configuration.DocumentIntroImage
import io.gallero.sdk.ui_v2.document.configuration.IdCardIntroImage
import io.gallero.sdk.ui_v2.document.configuration.IntroductionScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.MedicalCertificateIntroImage
import io.gallero.sdk.ui_v2.document.configuration.NoIntroImage
import io.gallero.sdk.ui_v2.document.configuration.ReceiptsIntroImage
import style.Theme
import app.ui.compose.resolveStyledText as resolveText
import app.theme.LocalTheme
import app.theme.paletteColor
import app.theme.withShadow
import resources.R

@Suppress("LongMethod")
@Composable
internal fun CameraIntroductionDialog(
    showIntroDialog: State<Boolean>,
    config: IntroductionScreenConfiguration,
    onIntroDialogDismiss: () -> Unit,
) {
    // Reading showIntroDialog.value inside this composable, instead of taking a plain Boolean,
    // makes the sheet recompose whenever the caller's state changes. Nothing here writes that
    // state back.
    ScanbotBottomSheet(
        visible = showIntroDialog.value,
        containerColor = config.backgroundColor.colorOrPalette(),
        onDismiss = onIntroDialogDismiss,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .safeContentArea(false, true, false, false)
        ) {
            BottomSheetRow(
                rowOutlineColor = config.handlerColor.colorOrPalette(),
            )
            // BoxWithConstraints exposes maxWidth after the 16dp padding on each side, so width is
            // the inner area the title and button share. Because a Box stacks its children, the
            // centered title and the end-aligned button would overlap without the width and offset
            // logic below.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 8.dp,
                        bottom = 12.dp,
                    )
                    .padding(horizontal = 16.dp)

            ) {
                val width = maxWidth
                val density = LocalDensity.current
                // Both widths start at 0.dp and are filled in by onGloballyPositioned after
                // layout. Writing them schedules another composition, so on the first frame the
                // title is sized and placed as if the button had no width.
                val buttonWidth = remember { mutableStateOf(0.dp) }
                val titleWidth = remember { mutableStateOf(0.dp) }

                if (config.title.visible) {
                    // Worked example with width 300dp, button 80dp and title 200dp. The cap is
                    // 300-80-8 = 212dp, and the centered title spans 50..250. The shift is max(0,
                    // 8+80-50) = 38dp, which moves the title to 12..212, ending 8dp before the
                    // button at 220. A 100dp title starts at 100, so 8+80-100 is negative and no
                    // shift is applied.
                    GalleroResponsiveText(
                        modifier = Modifier
                            .widthIn(max = width - buttonWidth.value - 8.dp)
                            .align(Alignment.Center)
                            .onGloballyPositioned { layoutCoordinates ->
                                titleWidth.value = density.run { layoutCoordinates.size.width.toDp() }
                            }
                            // Shifts the centered title to the left so it does not run under the done button.
                            .offset(
                                x = -maxOf(
                                    0.dp,
                                    8.dp + buttonWidth.value - ((width - titleWidth.value) / 2)
                                )
                            ),
                        text = config.title.resolveText(),
                        color = config.title.color.colorOrPalette(),
                        textAlign = TextAlign.Center,
                        style = LocalTheme.current.typography.title.withShadow(config.title),
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The button's measured width feeds buttonWidth for the title above. The 110.dp
                // cap limits how much room the title can lose to at most 118dp, including the 8dp
                // gap.
                scanbotButton(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .widthIn(max = 110.dp)
                        .align(Alignment.CenterEnd)
                        .onGloballyPositioned { layoutCoordinates ->
                            buttonWidth.value = density.run { layoutCoordinates.size.width.toDp() }
                        },
                    configuration = config.topBarDoneButton,
                    onClick = onIntroDialogDismiss,
                )
            }
            // A 1dp full-width strip colored from the configuration separates the fixed top bar
            // from the scrolling list.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(config.dividerColor.colorOrPalette()),
            )
            // weight(1f, false) lets the list take only the height it needs, up to whatever
            // remains in the Column. A long list therefore scrolls inside the sheet instead of
            // pushing the handle and top bar out of view.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, false)
                    .padding(
                        start = 24.dp,
                        top = 16.dp,
                        end = 24.dp,
                        bottom = 16.dp,
                    ),
            ) {
                // The subtitle and its 16dp gap are two separate lazy items, and both are left out
                // together when the subtitle is hidden.
                if (config.subtitle.visible) {
                    item {
                        Text(
                            text = config.subtitle.resolveText(),
                            modifier = Modifier.fillMaxWidth(),
                            color = config.subtitle.color.colorOrPalette(),
                            textAlign = TextAlign.Center,
                            style = LocalTheme.current.typography.body1.withShadow(config.subtitle),
                        )
                    }
                    item {
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
                // Each configured entry becomes one lazy item, and the runtime type of its image
                // chooses how, or whether, a picture is drawn above its text.
                items(
                    items = config.items,
                ) { item ->
                    when (val itemImage = item.image) {
                        is CustomImage -> {
                            // A custom image is loaded from its uri with Coil. The placeholder is
                            // the theme's outline color, so the space is filled while the load is
                            // pending.
                            val context = LocalContext.current
                            val imageRequest = ImageRequest.Builder(context)
                                .data(itemImage.uri)
                                .placeholder(ColorDrawable(paletteColor { it.sbColorOutline }.toArgb()))
                                .build()
                            // FillBounds stretches the picture to the full width and to a height
                            // between 50 and 300dp, so the aspect ratio is not kept for custom
                            // images.
                            AsyncImage(
                                model = imageRequest,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(18.dp)
                                    .heightIn(min = 50.dp, max = 300.dp)
                                    .clip(RoundedCornerShape(Theme.cornerRadius)),
                                contentScale = ContentScale.FillBounds,
                            )
                            Spacer(
                                modifier = Modifier
                                    .height(16.dp)
                                    .fillMaxWidth()
                            )
                        }

                        is NoIntroImage -> {}
                        else -> {
                            // Each known built-in image type maps to its bundled drawable, and any
                            // other type falls back to bg_generic instead of failing.
                            val icon = when (itemImage) {
                                is BrivoNexImage -> R.drawable.bg_check
                                is CreditCardIntroImage -> R.drawable.bg_creditcard
                                is DocumentIntroImage -> R.drawable.bg_document
                                is IdCardIntroImage -> R.drawable.bg_idcard
                                is MedicalCertificateIntroImage -> R.drawable.bg_medicalcertificate
                                is ReceiptsIntroImage -> R.drawable.bg_receipts
                                else -> R.drawable.bg_generic
                            }
                            // For bundled images the rounded clip sits on the outer Box rather
                            // than on the image itself as in the custom branch.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(Theme.cornerRadius))
                            ) {
                                // The request uses the same outline-colored placeholder as custom
                                // images, but its data is a drawable resource id instead of a uri.
                                val imageRequest = ImageRequest.Builder(LocalContext.current)
                                    .data(icon)
                                    .placeholder(ColorDrawable(paletteColor { it.sbColorOutline }.toArgb()))
                                    .build()
                                // Fit keeps the drawable's aspect ratio inside the same 50 to
                                // 300dp height range, unlike the stretched custom image.
                                AsyncImage(
                                    model = imageRequest,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(18.dp)
                                        .heightIn(min = 50.dp, max = 300.dp),
                                    contentScale = ContentScale.Fit,
                                )
                            }
                            // The 16dp gap is added only after a drawn image. NoIntroImage adds
                            // nothing, so its text sits directly below the previous item.
                            Spacer(
                                modifier = Modifier
                                    .height(16.dp)
                                    .fillMaxWidth()
                            )
                        }
                    }
                    // Hidden item text removes both the text and its 4dp gap, so an item with
                    // NoIntroImage and hidden text takes up no space.
                    if (item.text.visible) {
                        Text(
                            text = item.text.resolveText(),
                            color = item.text.color.colorOrPalette(),
                            style = LocalTheme.current.typography.body2.withShadow(item.text),
                        )
                        Spacer(
                            modifier = Modifier
                                .height(4.dp)
                                .fillMaxWidth()
                        )
                    }
                }
            }
        }
    }
}
