/*
 * Shows a document data extraction introduction as a modal bottom sheet whose visibility follows a
 * Boolean State and whose colors, texts, image and button come from one intro screen
 * configuration. From top to bottom it stacks a handle, an optional title with a divider, a
 * scrollable list holding the image and the explanation, a second divider and a done button.
 * Closing the sheet and tapping the button both call the same dismiss callback. The function never
 * writes the State itself, so the caller's callback has to set it to false for the sheet to hide.
 */
package documentdata.components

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
import androidx.compose.foundation.layout.wrapContentWidth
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
import app.ui.components.BottomSheetHandle as ScanbotBottomSheetHandler
import app.ui.components.GalleroButton
import app.ui.components.GalleroModalBottomSheetDialog
import androidx.compose.material3.Text as GalleroResponsiveText
import app.ui.components.safeContentArea
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataExtractorIntroScreenConfiguration
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataIntroCustomImage
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataIntroDefaultImage
import io.gallero.sdk.ui_v2.documentdataextractor.configuration.DocumentDataIntroNoImage
import resources.R
import app.ui.compose.resolveStyledText
import app.theme.LocalTheme
import app.theme.paletteColor
import app.theme.withShadow

@Composable
fun showIntroductionDialog(
    showIntroDialog: State<Boolean>,
    config: DocumentDataExtractorIntroScreenConfiguration,
    onIntroDialogDismiss: () -> Unit
) {
    // Reading showIntroDialog.value here subscribes this composition to the State, so the sheet
    // recomposes whenever the caller flips it. The sheet background uses the configured
    // backgroundColor.
    GalleroModalBottomSheetDialog(
        visible = showIntroDialog.value,
        onDismiss = onIntroDialogDismiss,
        containerColor = config.backgroundColor.colorOrPalette()
    ) {
        val configuration = config
        // The Column stacks the sheet sections vertically across the full width. Its children are
        // the handle, the optional title block, the list, the divider and the button row.
        Column(modifier = Modifier.fillMaxWidth().safeContentArea(false, true, false, false)) {
            // The drag handle is drawn on every render, in the configured handlerColor. It does
            // not depend on title or explanation visibility.
            ScanbotBottomSheetHandler(handleOutlineColor = configuration.handlerColor.colorOrPalette())

            // show the screen configurable title as a separate block
            if (configuration.title.visible) {
                // wrapContentWidth lets the title take only its own width, so Alignment.Center in
                // this full-width Box places it in the middle. The style comes from the theme's h3
                // with the title's shadow settings applied.
                Box(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 8.dp, bottom = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    GalleroResponsiveText(
                        modifier = Modifier.wrapContentWidth(),
                        text = configuration.title.resolveStyledText(),
                        color = configuration.title.color.colorOrPalette(),
                        textAlign = TextAlign.Center,
                        style = LocalTheme.current.typography.h3.withShadow(configuration.title),
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // This divider sits inside the title branch, so it appears only when the title is
                // visible. A hidden title therefore removes both the text and its separator line.
                Spacer(
                    Modifier.height(1.dp).fillMaxWidth()
                        .background(configuration.dividerColor.colorOrPalette())
                )
            }
            // weight(1f, fill = false) lets the list grow to its content but no further than the
            // height left after the other sections. With a long explanation, the list scrolls and
            // the done button stays on screen.
            LazyColumn(Modifier.fillMaxWidth().weight(1f, fill = false).padding(horizontal = 16.dp)) {
                // if the designated image is specified, i.e. is not DocumentDataIntroNoImage
                // then show the image
                item {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        // For a custom image, Coil loads the configured uri and shows an
                        // outline-colored placeholder while loading. The default case loads the
                        // bundled drawable without a placeholder. The no-image case renders
                        // nothing, leaving only an empty Box. Both images keep their aspect ratio
                        // via Fit, within a height of 50 to 300 dp.
                        when (val image = configuration.image) {
                            is DocumentDataIntroCustomImage ->
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(image.uri)
                                        .placeholder(ColorDrawable(paletteColor { it.sbColorOutline }.toArgb()))
                                        .build(),
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize().padding(18.dp)
                                        .heightIn(min = 50.dp, max = 300.dp),
                                    contentScale = ContentScale.Fit
                                )

                            is DocumentDataIntroDefaultImage -> AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(R.drawable.intro_default_image)
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize().padding(18.dp)
                                    .heightIn(min = 50.dp, max = 300.dp),
                                contentScale = ContentScale.Fit
                            )

                            is DocumentDataIntroNoImage -> { /* do nothing */
                            }
                        }
                    }
                }
                // show the screen configurable explanation
                item {
                    // Both 16 dp spacers are inside the visibility check, so a hidden explanation
                    // leaves no empty gap below the image.
                    if (configuration.explanation.visible) {
                        Spacer(Modifier.height(16.dp).fillMaxWidth())
                        Text(
                            text = configuration.explanation.resolveStyledText(),
                            modifier = Modifier.fillMaxWidth(),
                            color = configuration.explanation.color.colorOrPalette(),
                            textAlign = TextAlign.Start,
                            style = LocalTheme.current.typography.body1.withShadow(configuration.explanation)
                        )
                        Spacer(Modifier.height(16.dp).fillMaxWidth())
                    }
                }
            }
            // Unlike the title divider, this line always renders and separates the scrolling area
            // from the button row.
            Spacer(
                Modifier.height(1.dp).fillMaxWidth()
                    .background(configuration.dividerColor.colorOrPalette())
            )
            // The done button reuses onIntroDialogDismiss, so tapping it and dismissing the sheet
            // follow the same path. Its minimum height is 48 dp.
            Box(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // show the screen configurable done button
                GalleroButton(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                    configuration = configuration.doneButton,
                    onClick = onIntroDialogDismiss,
                )
            }
        }
    }
}
