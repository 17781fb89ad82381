/*
 * Compose controls for a review screen, where every button reports a click as a callback, mostly
 * as a ReviewUiAction passed to one onUiAction handler. ReviewBottomBar stacks
 * ReviewBottomButtonsRow above a full-width submit button, and both take their enabled state from
 * mode: null means idle, and any non-null ProgressType counts as busy. PageSideButton and
 * ZoomButton keep their inner button clickable and drop clicks themselves while disabled. Colors
 * come from GalleroColor values through colorOrPalette, and accessibility text comes from
 * resolveText.
 */
package app.review

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.docscanner.ProgressType
import app.theme.alphaDimIf
import app.ui.components.GalleroRoundButton
import app.ui.components.safeContentArea
import app.ui.components.GalleroBarButton
import app.ui.components.GalleroButton
import app.ui.compose.resolveText
import app.ui.cropping.CroppingIcons
import app.ui.dimens.Dimens
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.ReviewBottomBarConfiguration

/**
 * Row of five equal-weight editing buttons; each click sends its `ReviewUiAction` action
 * through `onUiAction`.
 */
@Composable
private fun ReviewBottomButtonsRow(
    modifier: Modifier = Modifier,
    config: ReviewBottomBarConfiguration,
    onUiAction: (ReviewUiAction) -> Unit,
    mode: ProgressType?,
    pageCount: Int,
    maxPages: Int,
) {
    // Busy is only about whether mode is set, so every ProgressType value, MultiPage included,
    // disables the same buttons.
    val isBusy = mode != null
    Row(
        modifier = modifier
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Add also needs room for another page: with pageCount 5 and maxPages 5 it is disabled,
        // and with maxPages 0 it can never be enabled.
        GalleroBarButton(
            modifier = Modifier
                .defaultMinSize(minHeight = Dimens.minimumTopPadding())
                .weight(1f),
            configuration = config.addButton,
            icon = painterResource(CroppingIcons.addIcon),
            enabled = !isBusy && pageCount < maxPages,
            onClick = { onUiAction(ReviewUiAction.Add) }
        )

        GalleroBarButton(
            modifier = Modifier
                .defaultMinSize(minHeight = Dimens.minimumTopPadding())
                .weight(1f),
            configuration = config.retakeButton,
            icon = painterResource(CroppingIcons.retakeIcon),
            enabled = !isBusy,
            onClick = { onUiAction(ReviewUiAction.Retake) }
        )

        GalleroBarButton(
            modifier = Modifier
                .defaultMinSize(minHeight = Dimens.minimumTopPadding())
                .weight(1f),
            configuration = config.cropButton,
            icon = painterResource(CroppingIcons.cropIcon),
            enabled = !isBusy,
            onClick = { onUiAction(ReviewUiAction.Crop) }
        )

        // In MultiPage mode Rotate is not composed at all rather than disabled, so the remaining
        // four weight-1 buttons each take a quarter of the row instead of a fifth. That mode is
        // also busy, so those four are disabled too.
        if (mode != ProgressType.MultiPage) GalleroBarButton(
            modifier = Modifier
                .defaultMinSize(minHeight = Dimens.minimumTopPadding())
                .weight(1f),
            configuration = config.rotateButton,
            icon = painterResource(CroppingIcons.rotateIcon),
            enabled = !isBusy,
            onClick = { onUiAction(ReviewUiAction.Rotate) }
        )

        GalleroBarButton(
            modifier = Modifier
                .defaultMinSize(minHeight = Dimens.minimumTopPadding())
                .weight(1f),
            configuration = config.deleteButton,
            icon = painterResource(CroppingIcons.deleteIcon),
            enabled = !isBusy,
            onClick = { onUiAction(ReviewUiAction.Delete) }
        )
    }
}

/**
 * Bottom bar for the Review screen.
 */
@Composable
fun ReviewBottomBar(
    modifier: Modifier = Modifier,
    config: ReviewBottomBarConfiguration,
    bottomBarBackground: GalleroColor,
    onUiAction: (ReviewUiAction) -> Unit,
    mode: ProgressType?,
    pageCount: Int,
    maxPages: Int
) {
    // The column holds the button row above the submit area, so actions are laid out top to bottom
    // in that order.
    Column(
        modifier = modifier
            .background(bottomBarBackground.colorOrPalette())
            .safeContentArea(false)
    ) {
        ReviewBottomButtonsRow(
            modifier = Modifier.fillMaxWidth(),
            config = config,
            onUiAction = onUiAction,
            mode = mode,
            pageCount = pageCount,
            maxPages = maxPages
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(Alignment.CenterVertically)
                .padding(horizontal = 20.dp, vertical = 8.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // Submit uses the same idle test as the row but ignores the page count, so it stays
            // enabled even when pageCount has reached maxPages.
            GalleroButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                configuration = config.submitButton,
                enabled = mode == null,
                onClick = { onUiAction(ReviewUiAction.Submit) }
            )
        }
    }
}

/**
 * Shows an icon button that animates in and out with visible and ignores clicks while enabled is
 * false, drawing itself dimmed instead.
 */
@Composable
internal fun PageSideButton(
    modifier: Modifier = Modifier,
    iconStyle: IconButton,
    iconRes: Int,
    visible: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // A hidden style returns before anything is composed, so visible, the animation and the click
    // handler have no effect for it.
    if (!iconStyle.visible) return

    val description = iconStyle.accessibilityDescription.resolveText()

    // Semantics are set on the animated wrapper with mergeDescendants, so the icon and button
    // inside are read as one Button carrying the resolved description.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier.semantics(mergeDescendants = true) {
            contentDescription = description
            role = Role.Button
        },
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut()
    ) {
        // The IconButton is left at its default enabled state, so a tap while enabled is false
        // still reaches this lambda and is dropped there, with alphaDimIf marking the state
        // visually.
        IconButton(
            onClick = { if(enabled) onClick() },
            modifier = Modifier.fillMaxSize().alphaDimIf(!enabled)
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The icon repeats the same description that the merged semantics already carry
                // for the whole button.
                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = description,
                    tint = iconStyle.color.colorOrPalette()
                )
            }
        }
    }
}

/**
 * Renders a round button with the zoom icon; onZoom fires only while enabled is true, and the
 * button gets no dimmed look here when it is false.
 */
@Composable
internal fun ZoomButton(
    modifier: Modifier = Modifier,
    config: RoundButton,
    onZoom: () -> Unit,
    enabled: Boolean
) {
    // The description is resolved once and given to the round button, while the inner Icon passes
    // null so it is not announced a second time.
    val description = config.accessibilityDescription.resolveText()
    GalleroRoundButton(
        modifier = modifier,
        backgroundColor = config.backgroundColor.colorOrPalette(),
        onClick = { if (enabled) onZoom() },
        contentDescription = description,
        content = {
            Icon(
                painter = painterResource(CroppingIcons.zoomIcon),
                contentDescription = null,
                tint = config.foregroundColor.colorOrPalette()
            )
        }
    )
}
