/*
 * Draws the AR-overlay widgets for tracked barcodes with Jetpack Compose. ArTrackingBarcodeView
 * builds a rounded card with an image, a title and subtitle, and a chevron. Each style comes from
 * the selected or deselected half of BarcodeItemConfiguration, depending on shouldHighlight.
 * ArTrackingBarcodeViewPlaceholder repeats that card layout with shimmering blocks for when no
 * data is shown yet. The three badge composables draw circular Surfaces, and their layout
 * modifiers centre each one on the centre of a Path's bounds. The previews render these
 * composables with default or edited configurations, and nothing is shared between calls.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.barcode.BarcodeItem
import app.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import shimmer.Shimmer as ShimmerEffect
import app.theme.LocalTheme
import app.theme.paletteColor
import app.theme.withShadow as withTextStyleShadow
import kotlin.math.roundToInt

/**
 * Image edge length used when the title and subtitle are both visible or both hidden.
 */
private val imageSizeBig = 42.dp

/**
 * Image edge length used when exactly one of title and subtitle is visible.
 */
private val imageSizeSmall = 24.dp

/**
 * Chevron size, also subtracted from the card's maximum width when sizing the text column.
 */
private val chevronSize = 24.dp

/**
 * Inner padding on all four sides of the card, so it counts twice in the text-width budget.
 */
private val itemPadding = 8.dp

/**
 * Width reserved in the text-width budget for the gap after the image; it equals the literal 8.dp
 * Spacer drawn there.
 */
private val spacer = 8.dp

/**
 * Renders one barcode's card at most 232dp wide: the image (URL, bitmap or grey box), up to two
 * single-line ellipsized texts, then a chevron. Every colour, stroke, radius and visibility is
 * read from the selected styles when shouldHighlight is true, otherwise from the deselected ones.
 */
@Composable
fun ArTrackingBarcodeView(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    barcodeFormattedData: BarcodeFormattedData,
    shouldHighlight: Boolean
) {
    // Title and subtitle styles are picked together, so their visibility flags and colours always
    // come from the same highlight state.
    val subtitle: StyledText = if (shouldHighlight) config.subtitleSelected else config.subtitleDeselected
    val title: StyledText = if (shouldHighlight) config.titleSelected else config.titleDeselected
    // The small image is used when exactly one of title and subtitle is visible. The big image is
    // used when both are visible or neither is. remember is keyed on both visibility flags, so the
    // value follows the current state.
    val imageSize = remember(subtitle.visible, title.visible) { if (subtitle.visible xor title.visible) imageSizeSmall else imageSizeBig }

    // Fill, stroke colour, stroke width and corner radius are chosen by the same flag; the Double
    // widths and radii become dp through .dp.
    val backgroundColor =
        if (shouldHighlight) config.backgroundSelected.fillColor.colorOrPalette() else config.backgroundDeselected.fillColor.colorOrPalette()
    val strokeColor =
        if (shouldHighlight) config.backgroundSelected.strokeColor.colorOrPalette() else config.backgroundDeselected.strokeColor.colorOrPalette()
    val strokeWidth =
        if (shouldHighlight) config.backgroundSelected.strokeWidth.dp else config.backgroundDeselected.strokeWidth.dp
    val cornerRadius =
        if (shouldHighlight) config.backgroundSelected.cornerRadius.dp else config.backgroundDeselected.cornerRadius.dp
    val shape = RoundedCornerShape(cornerRadius)

    // Image corners use the card radius minus 2, clamped at 0: a radius of 10 gives 8dp and a
    // radius of 1 gives 0dp. Keyed on the flag and both radii, the shape is rebuilt only when one
    // of them changes.
    val imageShape = remember(shouldHighlight, config.backgroundSelected.cornerRadius, config.backgroundDeselected.cornerRadius) {
        RoundedCornerShape(
            ((if (shouldHighlight) config.backgroundSelected.cornerRadius else config.backgroundDeselected.cornerRadius) - 2)
                .coerceAtLeast(0.0).dp
        )
    }


    // The shadow is drawn only when the fill alpha is exactly 1.0, so any translucent background
    // gets no shadow; clip = false keeps the shadow from being cut off at the shape.
    val pSilhouetteModifier =
        if (backgroundColor.alpha == 1.0f) Modifier.shadow(elevation = 8.dp, shape = shape, clip = false) else Modifier
    // Modifier order matters here: the shadow and background are drawn first, then the border and
    // clip use the same shape, and padding comes last so the content sits inside the stroked area.
    // sizeIn caps the width at 232dp, while wrapContentWidth lets the card shrink to its content.
    Row(
        modifier = modifier
            .then(pSilhouetteModifier)
            .sizeIn(maxWidth = 232.dp)
            .wrapContentWidth()
            .background(color = backgroundColor, shape = shape)
            .border(
                width = strokeWidth,
                color = strokeColor,
                shape = shape,
            )
            .clip(shape)
            .padding(all = itemPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // With imageVisible false, neither image nor spacer is drawn, and the text column starts
        // right after the padding.
        if (config.imageVisible) {

            Row {
                if (config.imageVisible) {
                    when {
                        // A non-empty string other than the literal "BARCODE_IMAGE" is loaded with
                        // Coil as a URL, showing an outline-coloured ColorDrawable until the image
                        // arrives.
                        !barcodeFormattedData.barcodeImage.isNullOrEmpty() && barcodeFormattedData.barcodeImage != "BARCODE_IMAGE" -> {
                            //Use url to show image
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(barcodeFormattedData.barcodeImage)
                                    .placeholder(
                                        ColorDrawable(paletteColor { it.sbColorOutline }.toArgb())
                                    )
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(imageShape),
                                contentScale = ContentScale.Crop
                            )
                        }

                        // The literal "BARCODE_IMAGE" selects the in-memory bitmap. If that bitmap
                        // is null, or barcodeImage is null or empty, the flow falls through to the
                        // grey placeholder box.
                        barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" && barcodeFormattedData.barcodeImageBitmap != null -> {
                            Image(
                                bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(imageShape),
                                contentScale = ContentScale.Crop
                            )
                        }

                        else -> {
                            //Placeholder rect
                            Box(
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(imageShape)
                                    .background(paletteColor { it.sbColorOutline }, imageShape)
                            )
                        }

                    }
                    // The 8dp gap is added only when some text follows it; when image and text are
                    // the only parts, no gap is left before the chevron.
                    if (subtitle.visible or title.visible) {
                        Spacer(modifier = Modifier.width(8.dp))
                    }

                }

            }
        }

        // Text column takes the width left over by padding, image, chevron and spacer
        Column(
            modifier = Modifier
                .sizeIn(maxWidth = 232.dp - itemPadding * 2 - imageSize - chevronSize - spacer),
        ) {
            // Texts take a single line and end with an ellipsis when cut off; each text's theme
            // style gets a shadow from its StyledText.
            if (title.visible) {
                Text(
                    text = barcodeFormattedData.title,
                    modifier = Modifier,
                    color = title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTheme.current.typography.title.withTextStyleShadow(title)
                )
            }
            // The 4dp gap is placed only between two visible texts, so a subtitle shown alone sits
            // flush at the top.
            if (subtitle.visible) {
                if (title.visible) {
                    Spacer(modifier = Modifier.height(4.dp))
                }
                Text(
                    text = barcodeFormattedData.subtitle,
                    color = subtitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalTheme.current.typography.subtitle.withTextStyleShadow(subtitle)
                )
            }
        }

        // The chevron appears whenever any text is visible and is always tinted with the title
        // colour, even when only the subtitle is shown.
        if (title.visible || subtitle.visible) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(chevronSize),
                tint = title.color.colorOrPalette()
            )
        }
    }
}

@Composable
private fun PlaceholderObject(modifier: Modifier = Modifier, brush: Brush, radius: Dp = 4.dp) {
    val shape = RoundedCornerShape(radius)
    Box(
        modifier = modifier
            .clip(shape)
            .background(brush = brush, shape = shape)
    )
}

/**
 * Skeleton of ArTrackingBarcodeView with the same background, stroke, padding and visibility
 * rules, but with fixed-size shimmer blocks in place of the image and texts. The Row carries no
 * 232dp width cap.
 */
@Composable
fun ArTrackingBarcodeViewPlaceholder(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    shouldHighlight: Boolean
) {
    val subtitle: StyledText = if (shouldHighlight) config.subtitleSelected else config.subtitleDeselected
    val title: StyledText = if (shouldHighlight) config.titleSelected else config.titleDeselected
    // Uses the same image-size rule as the real card, so the placeholder block matches the image
    // it stands in for.
    val imageSize = remember(subtitle.visible, title.visible) { if (subtitle.visible xor title.visible) imageSizeSmall else imageSizeBig }
    // q is 22dp when config.subtitleSelected is visible and 24dp otherwise; it is read from the
    // selected style whatever shouldHighlight is. remember has no keys, so the value stays as
    // computed on first composition.
    val q = remember { (if (config.subtitleSelected.visible) 22 else 24).dp }
    val backgroundColor =
        if (shouldHighlight) config.backgroundSelected.fillColor.colorOrPalette() else config.backgroundDeselected.fillColor.colorOrPalette()
    // The card shape is remembered, keyed on the highlight flag and both radii, as with imageShape
    // in the real card.
    val shape = remember(shouldHighlight, config.backgroundSelected.cornerRadius, config.backgroundDeselected.cornerRadius) { RoundedCornerShape(if (shouldHighlight) config.backgroundSelected.cornerRadius.dp else config.backgroundDeselected.cornerRadius.dp) }
    val strokeColor =
        if (shouldHighlight) config.backgroundSelected.strokeColor.colorOrPalette() else config.backgroundDeselected.strokeColor.colorOrPalette()
    val strokeWidth =
        if (shouldHighlight) config.backgroundSelected.strokeWidth.dp else config.backgroundDeselected.strokeWidth.dp

    // Blocks use the card radius minus 2, clamped at 0; for example, a radius of 3 gives 1dp
    // blocks and a radius of 0 gives square corners.
    val cornerRadius =
        ((if (shouldHighlight) config.backgroundSelected.cornerRadius else config.backgroundDeselected.cornerRadius) - 2)
            .coerceAtLeast(0.0).dp

    val shimmerColor = paletteColor { it.sbColorOutline }

    // ShimmerEffect hands one brush to the lambda, and every block below paints with it, so all
    // blocks shimmer together.
    ShimmerEffect(shimmerColor) { shimmerBrush ->

        Row(
            modifier = modifier
                .then(if (backgroundColor.alpha == 1.0f) Modifier.shadow(elevation = 8.dp, shape = shape, clip = false) else Modifier)
                .background(color = backgroundColor, shape = shape)
                .border(
                    width = strokeWidth,
                    color = strokeColor,
                    shape = shape,
                )
                .clip(shape)
                .padding(all = itemPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The image block uses the same gap rule as the real card: 8dp only when some text
            // follows.
            if (config.imageVisible) {

                Row {
                    PlaceholderObject(
                        modifier = Modifier.size(imageSize),
                        brush = shimmerBrush,
                        radius = cornerRadius
                    )
                    if (subtitle.visible or title.visible) {
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
            }

            // The title block is 160dp by q and the subtitle block is 60dp by 16dp, so bar widths
            // do not depend on any text.
            Column {
                if (title.visible) {
                    PlaceholderObject(
                        modifier = Modifier
                            .height(q)
                            .width(160.dp),
                        brush = shimmerBrush,
                        radius = cornerRadius
                    )
                }
                if (subtitle.visible) {
                    if (title.visible) {
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    PlaceholderObject(
                        modifier = Modifier
                            .height(16.dp)
                            .width(60.dp),
                        brush = shimmerBrush,
                        radius = cornerRadius
                    )
                }
            }

            // The chevron is the real icon, tinted with the title colour, as in the populated
            // card.
            if (title.visible || subtitle.visible) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(chevronSize),
                    tint = title.color.colorOrPalette()
                )
            }
        }
    }
}


/**
 * Renders the default single-scanning configuration with shouldHighlight true, so the selected
 * title, subtitle and background styles apply. The URL string takes the AsyncImage branch.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = false)
@Composable
/**
 * Preview with all fields
 */
private fun ArTrackingBarcodeViewPreviewFullSelected() {
    ArTrackingBarcodeView(
        config =  SingleScanningMode().arOverlay.barcodeItemConfiguration,
        barcodeFormattedData = BarcodeFormattedData(
            uuid = "uid",
            title = "Title",
            subtitle = "Subtitle",
            barcodeImage = "https://media.example/preview/app-mockup.jpg"
        ),
        shouldHighlight = true
    )
}

/**
 * Same data as the selected preview but with shouldHighlight false, so every style comes from the
 * deselected half.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = false)
@Composable
/**
 * Preview with all fields
 */
private fun ArTrackingBarcodeViewPreviewFull() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        barcodeFormattedData = BarcodeFormattedData(
            uuid = "uid",
            title = "Title",
            subtitle = "Subtitle",
            barcodeImage = "https://media.example/preview/app-mockup.jpg"
        ),
        shouldHighlight = false
    )
}

/**
 * Hides all four text styles and sets the deselected radius to 0, so the image is drawn at
 * imageSizeBig with square corners and no chevron.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = false)
@Composable
/**
 * Preview image displayed
 */
private fun ArTrackingBarcodeViewPreviewImageNoText() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            imageVisible = true
            backgroundDeselected.cornerRadius = 0.0
            titleDeselected.visible = false
            subtitleDeselected.visible = false
            titleSelected.visible = false
            subtitleSelected.visible = false
        },
        barcodeFormattedData = BarcodeFormattedData(
            uuid = "uid",
            title = "Title",
            subtitle = "Subtitle",
            barcodeImage = "https://media.example/preview/app-mockup.jpg"
        ),
        shouldHighlight = false
    )
}

/**
 * With imageVisible false, the card starts with the text column, which is still capped by a width
 * budget that subtracts imageSize.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = false)
@Composable
/**
 * Preview with no image displayed
 */
private fun ArTrackingBarcodeViewPreviewNoImage() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            imageVisible = false
        },
        barcodeFormattedData = BarcodeFormattedData(
            uuid = "uid",
            title = "Title",
            subtitle = "Subtitle",
            barcodeImage = "https://media.example/preview/app-mockup.jpg"
        ),
        shouldHighlight = false
    )
}

/**
 * Only subtitleSelected is hidden here, while shouldHighlight is false, so visibility is decided
 * by the deselected subtitle style.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = false)
@Composable
/**
 * Preview with no subtitle displayed
 */
private fun ArTrackingBarcodeViewPreviewNoSubtitle() {
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            subtitleSelected.visible = false
        },
        barcodeFormattedData = BarcodeFormattedData(
            uuid = "uid",
            title = "Title",
            subtitle = "Subtitle",
            barcodeImage = "https://media.example/preview/app-mockup.jpg"
        ),
        shouldHighlight = false
    )
}

/**
 * Shimmer skeleton for the default configuration in its selected state.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = false)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFullSelected() {
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        shouldHighlight = true
    )
}

/**
 * Shimmer skeleton for the default configuration in its deselected state.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = false)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFull() {
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        shouldHighlight = false
    )
}


/**
 * Skeleton without the image block, leaving only the text bars and chevron.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = false)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoImage() {
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            imageVisible = false
        },
        shouldHighlight = false
    )
}

/**
 * Skeleton with every text hidden: only a 42dp image block inside the padded card, with no
 * chevron.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = false)
@Composable
private fun ArTrackingBarcodeViewPlaceholderImageNoText() {
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            imageVisible = true

            titleDeselected.visible = false

            subtitleDeselected.visible = false

            titleSelected.visible = false

            subtitleSelected.visible = false
        },
        shouldHighlight = false
    )
}

/**
 * Only the selected subtitle is hidden, which changes q to 24dp even though the deselected state
 * is rendered.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = false)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoSubtitle() {
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration.apply {
            subtitleSelected.visible = false
        },
        shouldHighlight = false
    )
}

/**
 * Circular 48dp badge showing one icon, centred on the path's bounds, that calls onItemClick when
 * tapped. Fill and border come from the BadgeStyle background.
 */
@Composable
fun FindAndPickArOverlayStateBadge(
    badgeConfiguration: BadgeStyle,
    path: Path,
    painter: Painter,
    onItemClick: () -> Unit = {}
) {
    // A border is drawn only for a stroke width above 0; a width of 0 or less gives no border at
    // all.
    val border = if (badgeConfiguration.background.strokeWidth > 0.0) BorderStroke(
        badgeConfiguration.background.strokeWidth.dp,
        badgeConfiguration.background.strokeColor.colorOrPalette()
    ) else null
    // One remembered interaction source links clickable and the ripple indication, so presses from
    // clickable drive the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Built once per composition and resolved through colorOrPalette when the ripple is created.
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }
    Surface(
        modifier = Modifier
            .size(48.dp)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)

                // Bounds are read inside the layout block, so they are taken again on every
                // measure pass from the path object given.
                val bounds = path.getBounds()

                // Centre the badge on the anchor point of the path bounds
                val x = bounds.center.x - placeable.width / 2
                // Integer halving: for a bounds centre of (100, 110) and a 127px-wide placeable, x
                // = 100 - 63 = 37.
                val y = bounds.center.y - placeable.height / 2

                // The reported size stays the placeable's own size; only the placement is offset,
                // relative to where this element is put by its parent.
                layout(placeable.width, placeable.height) {
                    placeable.place(x.roundToInt(), y.roundToInt())
                }
            }
            .indication(interactionSource, ripple(radius = 36.dp, color = rippleColor.colorOrPalette()))
            .clickable(interactionSource = interactionSource, indication = null, enabled = true, onClick = onItemClick),
        shape = CircleShape,
        color = badgeConfiguration.background.fillColor.colorOrPalette(),
        border = border,
        content = {
            Box(
                contentAlignment = Alignment.Center
            ) {
                // An empty content description is passed to the icon.
                Icon(
                    painter = painter,
                    contentDescription = ""
                )
            }
        }
    )
}

/**
 * Renders two icon badges and one counter badge, all anchored to the same path.
 */
@Preview
@Composable
private fun FindAndPickArOverlayCounterBadgePreview() {
    val config = FindAndPickScanningMode().arOverlay

    Column {
        // The path runs from the origin to (200, 0), down to (200, 220) and back, so its bounds
        // span 0..200 by 0..220 with centre (100, 110).
        val path = Path().apply {
            lineTo(200f, 0f)
            lineTo(200f, 220f)
            lineTo(200f, 0f)
        }

        FindAndPickArOverlayStateBadge(
            config.badge.rejected,
            path,
            painter = painterResource(R.drawable.baseline_close_24)
        )

        FindAndPickArOverlayStateBadge(
            config.badge.completed,
            path,
            painter = painterResource(R.drawable.ic_retry)
        )

        // Count 5 and maximum 10 produce the text "5/10".
        FindAndPickArOverlayCounterBadge(
            config.badge.partiallyScanned,
            path,
            5,
            10
        )
    }
}

/**
 * Circular badge with the text "count/displayCountMax", centred on the path bounds like the icon
 * badge. It grows past its minimum size when the text needs more room.
 */
@Composable
fun FindAndPickArOverlayCounterBadge(
    badgeConfiguration: BadgeStyle,
    path: Path,
    count: Int,
    displayCountMax: Int,
    onItemClick: () -> Unit = {}
) {
    // Same border rule as the icon badge: only a positive stroke width draws one.
    val border = if (badgeConfiguration.background.strokeWidth > 0.0) BorderStroke(
        badgeConfiguration.background.strokeWidth.dp,
        badgeConfiguration.background.strokeColor.colorOrPalette()
    ) else null
    // The minimum diameter adds the stroke width to 48dp: a 2.0 stroke gives a 50dp minimum.
    val minSize = 48.dp + badgeConfiguration.background.strokeWidth.dp
    val interactionSource = remember { MutableInteractionSource() }
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }
    // wrapContentSize followed by sizeIn lets the Surface size itself to the text while never
    // dropping below minSize in either direction.
    Surface(
        modifier = Modifier
            .wrapContentSize()
            .sizeIn(minWidth = minSize, minHeight = minSize)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)

                val bounds = path.getBounds()

                // Centre the badge on the anchor point of the path bounds
                val x = bounds.center.x - placeable.width / 2
                val y = bounds.center.y - placeable.height / 2

                layout(placeable.width, placeable.height) {
                    placeable.place(x.roundToInt(), y.roundToInt())
                }
            }
            .indication(interactionSource, ripple(radius = 36.dp, color = rippleColor.colorOrPalette()))
            .clickable(interactionSource = interactionSource, indication = null, enabled = true, onClick = onItemClick),
        shape = CircleShape,
        color = badgeConfiguration.background.fillColor.colorOrPalette(),
        border = border,
        content = {
            Box(
                modifier = Modifier.padding(all = 2.dp),
                contentAlignment = Alignment.Center
            ) {
                // Values are printed as given and not clamped: count 12 with maximum 10 shows
                // "12/10".
                Text(
                    text = "$count/$displayCountMax",
                    modifier = Modifier.align(Alignment.Center),
                    color = badgeConfiguration.foregroundColor.colorOrPalette(),
                    maxLines = 1,
                    style = LocalTheme.current.typography.title,
                )
            }
        }
    )
}

/**
 * Fixed 40dp circle showing "x" and the item's count, anchored to the path bounds. Tapping it
 * passes barcodeItem to onItemClick.
 */
@Composable
fun ArOverlayCounterBadge(
    badgeConfiguration: BadgeStyle,
    path: Path,
    itemInfoPosition: BarcodeItemInfoPosition,
    onItemClick: (BarcodeItem) -> Unit,
    barcodeItem: BarcodeItem,
    barcodeFormattedData: BarcodeFormattedData,
    counterBadge: BadgeStyle
) {
    // Unlike the other badges, this one also needs a stroke colour that isTransparent reports as
    // not transparent before it draws a border.
    val border = if (badgeConfiguration.background.strokeWidth > 0.0 && !badgeConfiguration.background.strokeColor.isTransparent()) BorderStroke(
        badgeConfiguration.background.strokeWidth.dp,
        badgeConfiguration.background.strokeColor.colorOrPalette()
    ) else null
    Surface(
        modifier = Modifier
            .size(40.dp)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)

                val bounds = path.getBounds()

                val x = bounds.center.x - placeable.width / 2
                // Stacked badges sit above the anchor point, others are centred on it
                val y = if (itemInfoPosition == BarcodeItemInfoPosition.STACKED) {
                    // The badge's bottom edge sits 8dp above the centre: with centre.y 300px,
                    // height 105px and 8dp as 21px, y = 300 - 105 - 21 = 174.
                    bounds.center.y - placeable.height - 8.dp.toPx()
                } else {
                    bounds.center.y - placeable.height / 2
                }

                layout(placeable.width, placeable.height) {
                    placeable.place(x.roundToInt(), y.roundToInt())
                }
            }
            .clickable { onItemClick.invoke(barcodeItem) },
        shape = CircleShape,
        color = badgeConfiguration.background.fillColor.colorOrPalette(),
        border = border,
        content = {

            Box(
                contentAlignment = Alignment.Center
            ) {
                // Rendered as "x" followed by the count, for example "x3". The text colour comes
                // from counterBadge, while fill and border come from badgeConfiguration.
                Text(
                    text = "x${barcodeFormattedData.count}",
                    modifier = Modifier.align(Alignment.Center),
                    color = counterBadge.foregroundColor.colorOrPalette(),
                    maxLines = 1
                )
            }
        }
    )
}
