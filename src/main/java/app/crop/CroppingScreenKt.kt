/*
 * Builds the document-cropping screen: a top bar with a confirm action, above a column holding the
 * crop polygon view and a bottom bar of detect, rotate and reset buttons. State flows down from
 * CroppingViewModel as StateFlows collected into Compose state, and user actions flow back up as
 * method references (applyCrop, runEdgeDetection, rotate, resetPolygon). The processing flag gates
 * the whole UI: while it is true, the confirm button and every bottom-bar button are disabled, and
 * a spinner replaces the confirm icon. CroppingContent and CropBottomBar hold no state of their
 * own and only render the values and callbacks they receive.
 */
package app.crop

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.CroppingScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar
import android.graphics.Bitmap
import app.R
import dimensions.UiDimensions as Dimens
import app.theme.LocalTheme
import app.theme.paletteColor
import app.ui.components.GalleroBarButton
import app.ui.components.GalleroButton
import app.ui.components.safeContentArea as insetsPadding
import app.ui.compose.resolveText

@Composable
fun CroppingScreen(
    modifier: Modifier = Modifier,
    viewModel: CroppingViewModel,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onBack: () -> Unit = {}
) {
    // remember has no keys, so the top bar is built once and keeps the first viewModel it saw; the
    // title, back-button and config lambdas still re-read viewModel.configuration on each call,
    // but topBarBackground is read only once, here.
    val topBar = remember {
        GalleroLocalTopBar(
            { viewModel.configuration.topBarTitle },
            { viewModel.configuration.topBarBackButton },
            { Icons.Default.ArrowBack },
            viewModel.topBarBackground,
            {
                // Collecting inside the actions lambda lets the confirm slot recompose on its own
                // whenever processingState changes.
                val isProcessing = viewModel.processingState.collectAsState().value
                // Fades the progress indicator in and the confirm icon out while processing.
                val progressAlpha by animateFloatAsState(
                    targetValue = if (isProcessing) 1f else 0f,
                    animationSpec = tween(250),
                    label = "progressAlpha"
                )
                // When the confirm button is hidden, nothing is drawn, not even the progress
                // spinner.
                if (viewModel.configuration.topBarConfirmButton.visible) {
                    // Both children are centred in one Box, so the spinner and the button overlap
                    // and the crossfade swaps them in place without shifting the layout.
                    Box(
                        modifier = Modifier.wrapContentSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The spinner is always composed and hidden only by alpha 0, so its 24dp
                        // footprint stays constant; with tween(250), at 125 ms it is about half
                        // visible while the confirm icon is about half faded.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(24.dp)
                                .graphicsLayer(alpha = progressAlpha),
                            color = paletteColor { it.sbColorOnPrimary },
                            strokeWidth = 2.dp
                        )
                        // The description is resolved once and attached through semantics to
                        // whichever button variant is shown.
                        val description =
                            viewModel.configuration.topBarConfirmButton.accessibilityDescription.resolveText()
                        // The 64dp minimum width keeps the slot from collapsing whether it holds
                        // the icon or the text button.
                        Box(modifier = Modifier.widthIn(min = 64.dp)) {
                            if (viewModel.configuration.topBarConfirmButton.foreground.iconVisible) {
                                // Provides full content alpha to the button's content, so its
                                // visible fade comes only from the graphicsLayer alpha below.
                                CompositionLocalProvider(LocalContentAlpha provides 1f) {
                                    // The icon's alpha is 1 - progressAlpha, so a progressAlpha of
                                    // 0.3 gives an icon alpha of 0.7; enabled = !isProcessing
                                    // stops a fading or hidden icon from starting applyCrop again.
                                    IconButton(
                                        onClick = viewModel::applyCrop,
                                        modifier = Modifier
                                            .semantics {
                                                contentDescription = description
                                                role = Role.Button
                                            }
                                            .graphicsLayer(alpha = 1 - progressAlpha),
                                        enabled = !isProcessing
                                    ) {
                                        Icon(
                                            imageVector = Icons.Filled.Check,
                                            contentDescription = "",
                                            tint = viewModel.configuration.topBarConfirmButton.foreground.color.colorOrPalette()
                                        )
                                    }
                                }
                            } else {
                                // The text-button variant is used when the configuration hides the
                                // icon; it has no fade and is only disabled while processing.
                                GalleroButton(
                                    modifier = Modifier.semantics {
                                        contentDescription = description
                                        role = Role.Button
                                    },
                                    configuration = viewModel.configuration.topBarConfirmButton,
                                    enabled = !isProcessing,
                                    onClick = viewModel::applyCrop,
                                    textStyle = LocalTheme.current.typography.button
                                )
                            }
                        }
                    }
                }
            }
        )
    }

    // The screen background comes from the configuration; CroppingContent paints the same colour
    // again over its own area.
    Column(
        modifier = modifier
            .background(viewModel.configuration.backgroundColor.colorOrPalette())
    ) {
        // Passes the negation of processingState, so the top bar receives false while a crop is
        // being applied.
        TopBar(topBar, !viewModel.processingState.collectAsState().value, onBack)

        // weight(1f) gives the content all height left under the top bar, and contentPadding is
        // applied only here, never to the top bar.
        CroppingContent(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(contentPadding),
            configuration = viewModel.configuration,
            color = viewModel.bottomBarBackground,
            polygon = viewModel.originalBitmapState.collectAsState(),
            croppingState = viewModel.polygonState,
            canDetect = viewModel.polygonChangedFlow.collectAsState().value,
            canReset = viewModel.resetAvailableFlow.collectAsState().value,
            isProcessing = viewModel.processingState.collectAsState().value,
            onDetect = viewModel::runEdgeDetection,
            onRotate = viewModel::rotate,
            onReset = viewModel::resetPolygon
        )
    }
}

/**
 * Lays out the image view to take all remaining height, with the bottom bar at its natural height
 * below it.
 */
@Composable
fun CroppingContent(
    modifier: Modifier = Modifier,
    configuration: CroppingScreenConfiguration,
    color: GalleroColor,
    polygon: State<Bitmap?>,
    croppingState: CroppingState,
    canDetect: Boolean,
    canReset: Boolean,
    isProcessing: Boolean,
    onDetect: () -> Unit,
    onRotate: () -> Unit,
    onReset: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(configuration.backgroundColor.colorOrPalette())
    ) {
        // The bitmap is passed as a State rather than a value, so only CropPolygonImageView reads
        // it, and the parent does not recompose when the bitmap changes.
        CropPolygonImageView(
            Modifier
                .fillMaxWidth()
                .weight(1f),
            croppingState,
            polygon,
            configuration.croppingPolygonColor.colorOrPalette(),
            configuration.croppingPolygonMagneticLineColor.colorOrPalette(),
            configuration.croppingHandlerColor.colorOrPalette()
        )
        CropBottomBar(
            configuration = configuration,
            color = color,
            canDetect = canDetect,
            canReset = canReset,
            isProcessing = isProcessing,
            onDetect = onDetect,
            onRotate = onRotate,
            onReset = onReset
        )
    }
}

/**
 * Each button's enabled flag combines its own condition with !isProcessing: with canDetect true
 * but isProcessing true, detect is disabled; rotate depends on isProcessing alone.
 */
@Composable
fun CropBottomBar(
    configuration: CroppingScreenConfiguration,
    color: GalleroColor,
    canDetect: Boolean,
    canReset: Boolean,
    isProcessing: Boolean,
    onDetect: () -> Unit,
    onRotate: () -> Unit,
    onReset: () -> Unit
) {
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(color.colorOrPalette())
    ) {
        // The row is padded by 8dp first, and the safe-area insets are added inside that padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(8.dp)
                .insetsPadding(false),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // All three buttons use weight(1f), so each takes a third of the row width, and all
            // share the same minimum height from UiDimensions.
            GalleroBarButton(
                modifier = Modifier
                    .defaultMinSize(minHeight = Dimens.barButtonMinHeight)
                    .weight(1f),
                configuration = configuration.bottomBar.detectButton,
                icon = painterResource(R.drawable.ic_crop_detect),
                enabled = canDetect && !isProcessing,
                onClick = onDetect
            )

            GalleroBarButton(
                modifier = Modifier
                    .defaultMinSize(minHeight = Dimens.barButtonMinHeight)
                    .weight(1f),
                configuration = configuration.bottomBar.rotateButton,
                icon = painterResource(R.drawable.ic_crop_rotate),
                enabled = !isProcessing,
                onClick = onRotate
            )

            // Reset is enabled only when canReset is true and no processing is running, matching
            // the rule for detect.
            GalleroBarButton(
                modifier = Modifier
                    .defaultMinSize(minHeight = Dimens.barButtonMinHeight)
                    .weight(1f),
                configuration = configuration.bottomBar.resetButton,
                icon = painterResource(R.drawable.ic_crop_reset),
                enabled = canReset && !isProcessing,
                onClick = onReset
            )
        }
    }
}
