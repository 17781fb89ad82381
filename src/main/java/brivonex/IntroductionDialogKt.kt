/*
 * Shows the check scanner's introduction as a modal bottom sheet whose colors, title, image,
 * explanation text and Done button all come from one FennoNexIntroScreenConfiguration. The caller
 * owns visibility through a Boolean State and a dismiss callback, and both the sheet's own
 * dismissal and the Done button call that same callback. The layout stacks a handle, an optional
 * title with a divider, a scrollable area holding the image and explanation, a second divider and
 * the button.
 */
package brivonex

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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.ui.components.GalleroButton
import app.ui.components.GalleroModalBottomSheetDialog
import androidx.compose.material3.Text as GalleroResponsiveText
import app.ui.components.BottomSheetHandle
import app.ui.components.safeContentArea
import io.gallero.sdk.ui_v2.check.configuration.BrivoNexCustomImage
import io.gallero.sdk.ui_v2.check.configuration.BrivoNexDefaultImage
import io.gallero.sdk.ui_v2.check.configuration.CheckNoImage
import io.gallero.sdk.ui_v2.check.configuration.FennoNexIntroScreenConfiguration
import resources.R
import app.ui.compose.resolveStyledText as resolve
import app.theme.LocalTheme
import app.theme.paletteColor
import app.theme.withShadow

/**
 * The introduction part of the Gallero Check Scanner screen. It shows an introduction bottom dialog with information
 * depending the configured [FennoNexIntroScreenConfiguration].
 */
@Composable
internal fun CheckIntroductionDialog(
    showIntroDialog: State<Boolean>,
    config: FennoNexIntroScreenConfiguration,
    onIntroDialogDismiss: () -> Unit
) {
    // The sheet reads showIntroDialog.value here, so it opens or closes on recomposition whenever
    // the caller flips that State.
    GalleroModalBottomSheetDialog(
        visible = showIntroDialog.value,
        containerColor = config.backgroundColor.colorOrPalette(),
        onDismiss = onIntroDialogDismiss,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .safeContentArea(false, true, false, false)
        ) {
            // The handle is drawn before the title, so it always stays at the top edge of the
            // sheet.
            BottomSheetHandle(config.handlerColor.colorOrPalette())

            // Title
            if (config.title.visible) {
                // Both this title box and the divider below it sit inside the visibility check, so
                // a hidden title also removes its divider.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp, bottom = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // This alias of material3 Text centers the title and cuts long text off with
                    // an ellipsis.
                    GalleroResponsiveText(
                        modifier = Modifier.wrapContentSize(),
                        text = config.title.resolve(),
                        color = config.title.color.colorOrPalette(),
                        textAlign = TextAlign.Center,
                        style = LocalTheme.current.typography.h3
                            .withShadow(config.title),
                        overflow = TextOverflow.Ellipsis
                    )
                }

                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.dividerColor.colorOrPalette())
                )
            }

            // Image and explanation
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, false)
                    .padding(horizontal = 16.dp)
            ) {
                // The list's weight(1f, false) lets it shrink to its content but never grow past
                // the space left in the Column, so a long explanation scrolls while the divider
                // and Done button stay on screen.
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Only the default and custom image types draw anything; CheckNoImage and
                        // any other type leave this centered Box empty.
                        when (val image = config.image) {
                            is BrivoNexDefaultImage -> {
                                // The bundled drawable goes through the same Coil image request
                                // path as a custom URI. fillMaxSize cannot fill height under the
                                // list's unbounded height, so heightIn sets the height: the image
                                // is 50 to 300 dp tall, plus 18 dp of padding on each side, which
                                // makes at most 336 dp.
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(R.drawable.check_scanner_default_intro_image)
                                        .build(),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(18.dp)
                                        .heightIn(50.dp, 300.dp),
                                    contentScale = ContentScale.Fit,
                                )
                            }

                            is BrivoNexCustomImage -> {
                                // While the URI loads, a solid drawable in the palette's outline
                                // color fills the image area.
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(image.uri)
                                        .placeholder(ColorDrawable(paletteColor { it.sbColorOutline }.toArgb()))
                                        .build(),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(18.dp)
                                        .heightIn(50.dp, 300.dp),
                                    contentScale = ContentScale.Fit,
                                )
                            }

                            is CheckNoImage -> {}

                            else -> {}
                        }
                    }
                }

                item {
                    // The visibility check sits inside the item, so a hidden explanation leaves
                    // this list item empty, spacers included.
                    if (config.explanation.visible) {
                        // The 16 dp spacers above and below the text separate it from the image
                        // and from the bottom divider.
                        Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                        Text(
                            text = config.explanation.resolve(),
                            modifier = Modifier.fillMaxWidth(),
                            color = config.explanation.color.colorOrPalette(),
                            textAlign = TextAlign.Start,
                            style = LocalTheme.current.typography.body1
                                .withShadow(config.explanation)
                        )
                        Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())
                    }
                }
            }

            // Unlike the title divider, this one is always drawn between the scrollable content
            // and the button.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(config.dividerColor.colorOrPalette())
            )

            // Done Button
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // The button takes its look and label from config.doneButton, and its only action
                // is the shared dismiss callback.
                GalleroButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp),
                    configuration = config.doneButton,
                    onClick = onIntroDialogDismiss,
                )
            }
        }
    }
}
