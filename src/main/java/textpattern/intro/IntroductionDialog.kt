/*
 * Shows a modal bottom sheet that introduces the text pattern scanner, with everything it draws
 * taken from a TextPatternScannerIntroScreenConfiguration. From top to bottom it draws a handle
 * row, an optional centered title with its divider, a scrollable list holding the configured image
 * and the optional explanation, a fixed divider, and a done button. Visibility is read from the
 * caller's State. Dismissing the sheet and pressing the button both call onIntroDialogDismiss, so
 * hiding the sheet depends on the caller updating that State.
 */
package textpattern.intro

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
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroAlphabeticField
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroCustomImage
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroGeneralField
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroMeterDevice
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroNoImage
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternIntroShippingContainer
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerIntroScreenConfiguration
import textpattern.ui.IntroImageIds
import app.ui.components.BottomSheetRow
import app.ui.components.GalleroButton
import androidx.compose.material3.Text as renderText
import app.ui.components.safeContentArea
import app.ui.components.GalleroModalBottomSheetDialog as showModalBottomSheet
import app.ui.compose.resolveStyledText
import app.theme.LocalTheme
import app.theme.paletteColor
import app.theme.withShadow

/**
 * Bottom sheet introducing the text pattern scanner: an optional image, an explanation text and a done button.
 */
@Composable
internal fun TextPatternIntroductionDialog(
    showIntroDialog: State<Boolean>,
    config: TextPatternScannerIntroScreenConfiguration,
    onIntroDialogDismiss: () -> Unit,
) {
    // visible reads showIntroDialog.value during composition, so the sheet recomposes whenever the
    // caller changes the State; this function never changes it itself.
    showModalBottomSheet(
        visible = showIntroDialog.value,
        containerColor = config.backgroundColor.colorOrPalette(),
        onDismiss = onIntroDialogDismiss,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .safeContentArea(false, true, false, false),
        ) {
            BottomSheetRow(
                rowOutlineColor = config.handlerColor.colorOrPalette(),
            )

            // The explicit == true comparison treats anything other than true as hidden, including
            // null if the type allows it; the divider below is shown only together with the title.
            if (config.title.visible == true) {
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp, bottom = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The title is centered, ellipsized when it overflows, and uses the subtitle
                    // typography plus any shadow the title configuration adds.
                    renderText(
                        modifier = Modifier.wrapContentSize(),
                        text = config.title.resolveStyledText(),
                        color = config.title.color.colorOrPalette(),
                        textAlign = TextAlign.Center,
                        style =
                            LocalTheme.current.typography.subtitle.withShadow(config.title),
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                Spacer(Modifier.height(1.dp).fillMaxWidth().background(config.dividerColor.colorOrPalette()))
            }

            // weight(1f, fill = false) lets the list shrink to its content but never grow past the
            // space left after the title, dividers and button area, so long content scrolls inside
            // the list while the done button stays on screen.
            LazyColumn(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .padding(horizontal = 16.dp),
            ) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Copying config.image into a local val lets the when smart-cast it, so
                        // the custom branch can read image.uri.
                        val image = config.image
                        when (image) {
                            is TextPatternIntroNoImage -> {
                            }

                            is TextPatternIntroCustomImage -> {
                                // A solid ColorDrawable in the palette's outline color fills the
                                // image slot while the custom URI loads.
                                val placeholderColor = ColorDrawable(paletteColor { it.sbColorOutline }.toArgb())
                                // heightIn keeps the image between 50 and 300 dp tall inside its
                                // 18 dp padding, and ContentScale.Fit scales it to fit those
                                // bounds while keeping its aspect ratio; the built-in images below
                                // use the same sizing.
                                AsyncImage(
                                    model =
                                        ImageRequest
                                            .Builder(
                                                LocalContext.current,
                                            ).data(image.uri)
                                            .placeholder(placeholderColor)
                                            .build(),
                                    contentDescription = null,
                                    modifier =
                                        Modifier
                                            .fillMaxSize()
                                            .padding(18.dp)
                                            .heightIn(min = 50.dp, max = 300.dp),
                                    contentScale = ContentScale.Fit,
                                )
                            }

                            else -> {
                                // Maps each built-in image type to an IntroImageIds entry, and any
                                // other type that reaches this branch gets the general field
                                // image; for example, a TextPatternIntroMeterDevice configuration
                                // loads IntroImageIds.meterDevice.
                                val imageId = when (config.image) {
                                    is TextPatternIntroShippingContainer -> IntroImageIds.shippingContainer
                                    is TextPatternIntroAlphabeticField -> IntroImageIds.alphabeticField
                                    is TextPatternIntroGeneralField -> IntroImageIds.generalField
                                    is TextPatternIntroMeterDevice -> IntroImageIds.meterDevice
                                    else -> IntroImageIds.generalField // Fallback
                                }
                                // The chosen id goes straight to Coil as the request data, without
                                // the placeholder that custom URIs get.
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current).data(imageId).build(),
                                    contentDescription = null,
                                    modifier =
                                        Modifier
                                            .fillMaxSize()
                                            .padding(18.dp)
                                            .heightIn(min = 50.dp, max = 300.dp),
                                    contentScale = ContentScale.Fit,
                                )
                            }
                        }
                    }
                }

                item {
                    // Both spacers sit inside this check, so a hidden explanation also removes the
                    // 32 dp of gap beneath the image.
                    if (config.explanation.visible) {
                        Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())

                        // The explanation is start-aligned in regular typography, unlike the
                        // centered title.
                        Text(
                            text = config.explanation.resolveStyledText(),
                            modifier = Modifier.fillMaxWidth(),
                            color = config.explanation.color.colorOrPalette(),
                            textAlign = TextAlign.Start,
                            style =
                                LocalTheme.current.typography.regular.withShadow(config.explanation),
                        )

                        Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                    }
                }
            }

            // Unlike the title divider, this one is always drawn, separating the scrolling content
            // from the button area.
            Spacer(Modifier.height(1.dp).fillMaxWidth().background(config.dividerColor.colorOrPalette()))

            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 20.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The done button calls the same callback as dismissing the sheet, so both paths
                // behave the same, and heightIn keeps the button at least 48 dp tall.
                GalleroButton(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp),
                    config.doneButton,
                    onClick = onIntroDialogDismiss,
                )
            }
        }
    }
}
