/*
 * Builds a Compose top app bar from the SDK's top-bar and button configuration types.
 * GalleroDynamicTopBar takes loose parameters, and GalleroCommonTopBar reads one
 * TopBarConfiguration and wraps the bar in GalleroSystemBar. Both force LocalContentAlpha to 1.
 * Both render a zero-height Box for HIDDEN mode and otherwise delegate to TopBarContent.
 * TopBarContent lays out a leading back or cancel slot, a weighted title row and a trailing
 * actions row inside a TopAppBar.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.theme.LocalTheme
import app.theme.withShadow
import app.ui.compose.resolveStyledText
import app.ui.compose.resolveText

import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode

/**
 * Used as the minimum width of the leading button slot, not as a bar height.
 */
val TopBarHeight = 64.dp
/**
 * Used as the maximum width of the leading button when it renders as a text button rather than an
 * icon.
 */
val TopBarExtendedHeight = 95.dp

/**
 * compositionLocalOf calls this factory only when a reader has no provider above it, so each such
 * read gets a fresh default-constructed GalleroTopBarConfiguration.
 */
val LocalTopBarState = compositionLocalOf { GalleroTopBarConfiguration() }

/**
 * A solid white bar with DARK status bar mode, a black "Scan Item" title and a visible cancel
 * button labelled "Abbrechen" with a transparent background.
 */
val DefaultTopBarConfiguration =
    TopBarConfiguration(
        mode = TopBarMode.SOLID,
        statusBarMode = StatusBarMode.DARK,
        backgroundColor = GalleroColor(Color.White),
        title = StyledText(true, "Scan Item", GalleroColor(Color.Black), false),
        cancelButton =
            ButtonConfiguration(
                visible = true,
                text = "Abbrechen",
                foreground = ForegroundStyle(true, GalleroColor(Color.Black), false),
                background =
                    BackgroundStyle().apply {
                        // Zero stroke and a transparent fill leave only the foreground of the
                        // cancel button visible.
                        strokeWidth = 0.0
                        fillColor = GalleroColor(Color.Transparent)
                    },
            ),
    )

/**
 * Takes no status bar mode and does no system bar handling, unlike GalleroCommonTopBar. Colours
 * default to palette strings such as "?sbColorPrimary", which TopBarContent turns into Color
 * through colorOrPalette.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun GalleroDynamicTopBar(
    modifier: Modifier = Modifier,
    title: StyledText = StyledText(false, "Scan Item", GalleroColor("?sbColorOnPrimary", false)),
    mode: TopBarMode = TopBarMode.SOLID,
    backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    addStatusBarPadding: Boolean = true,
    cancelButton: ButtonConfiguration =
        ButtonConfiguration(
            background =
                BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    strokeWidth = 0.0,
                ),
            foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false)),
            text = "Cancel",
        ),
    goBack: () -> Unit,
    navBackIcon: ImageVector = Icons.Filled.ArrowBack,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Resets any alpha provided by an enclosing scope, so the bar's icons and text draw at full
    // opacity.
    CompositionLocalProvider(LocalContentAlpha provides 1f) {
        if (mode != TopBarMode.HIDDEN) {
            TopBarContent(
                modifier = modifier,
                topBarMode = mode,
                addStatusBarPadding = addStatusBarPadding,
                configuration = cancelButton,
                title = title,
                backgroundColor = backgroundColor,
                goBack = goBack,
                navBackIcon = navBackIcon,
                actions = actions,
            )
        } else {
            // A HIDDEN bar still emits one child, sized to zero height, so the caller's layout
            // receives a node that takes no space.
            Box(modifier = Modifier.height(0.dp))
        }
    }
}

/**
 * The system bar padding comes from config.statusBarMode, while the addStatusBarPadding parameter
 * only goes to TopBarContent, so the two are set independently. For example, LIGHT gives light
 * status bar icons with padding on.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun GalleroCommonTopBar(
    modifier: Modifier = Modifier,
    config: TopBarConfiguration,
    goBack: () -> Unit,
    navBackIcon: ImageVector = Icons.Filled.ArrowBack,
    addStatusBarPadding: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
) {
    CompositionLocalProvider(LocalContentAlpha provides 1f) {
        // Status bar icons are dark only for DARK mode, and HIDDEN hides the status bar.
        GalleroSystemBar(
            statusBarColor = Color.Transparent,
            statusBarDarkIcons = config.statusBarMode == StatusBarMode.DARK,
            addStatusBarPadding = config.statusBarMode != StatusBarMode.HIDDEN,
        ) {
            // GalleroSystemBar wraps this check, so status bar colour and icons are still applied
            // when the bar itself is hidden.
            if (config.mode != TopBarMode.HIDDEN) {
                TopBarContent(
                    modifier = modifier,
                    topBarMode = config.mode,
                    addStatusBarPadding = addStatusBarPadding,
                    configuration = config.cancelButton,
                    title = config.title,
                    backgroundColor = config.backgroundColor,
                    goBack = goBack,
                    navBackIcon = navBackIcon,
                    actions = actions,
                )
            } else {
                Box(modifier = Modifier.height(0.dp))
            }
        }
    }
}

/**
 * A null configuration, or one with visible false, drops the leading slot. The title row then
 * starts at the bar's left edge and centres its text.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun TopBarContent(
    modifier: Modifier,
    topBarMode: TopBarMode,
    addStatusBarPadding: Boolean = true,
    configuration: ButtonConfiguration?,
    title: StyledText,
    backgroundColor: GalleroColor,
    goBack: () -> Unit,
    navBackIcon: ImageVector,
    actions: @Composable RowScope.() -> Unit,
) {
    // This is a var because GRADIENT moves the colour into the background modifier and then clears
    // it.
    var topBarColor = backgroundColor.colorOrPalette()
    val backgroundModifier: Modifier =
        when (topBarMode) {
            TopBarMode.GRADIENT -> {
                // A vertical gradient from the resolved colour at the top to transparent at the
                // bottom.
                val gradient =
                    Modifier.background(
                        Brush.verticalGradient(listOf(topBarColor, Color.Transparent)),
                        alpha = 1f,
                    )
                // the gradient is drawn by the modifier, so the bar itself stays transparent
                topBarColor = Color.Transparent
                gradient
            }
            // HIDDEN is drawn here the same as SOLID. Both entry points above filter it out before
            // calling.
            TopBarMode.SOLID, TopBarMode.HIDDEN -> {
                Modifier
            }
        }

    // The modifier order is caller modifier, then the gradient background, then a 56 dp minimum
    // height. Zero elevation removes the bar's shadow. contentPadding comes from
    // getSaveAreaPadding with addBottom false.
    TopAppBar(
        modifier = modifier.then(backgroundModifier).heightIn(min = 56.dp),
        backgroundColor = topBarColor,
        elevation = 0.dp,
        contentPadding = getSaveAreaPadding(addBottom = false),
    ) {
        Column {
            Row(
                modifier = Modifier.heightIn(min = 56.dp).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // leading navigation icon
                configuration?.let { button ->
                    if (button.visible) {
                        // The slot is at least TopBarHeight (64 dp) wide with 12 dp of start
                        // padding, and its content is centred.
                        Box(
                            modifier =
                                Modifier
                                    .widthIn(min = TopBarHeight)
                                    .padding(start = 12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // iconVisible decides the back control. When true, an IconButton shows
                            // navBackIcon tinted with the foreground colour; otherwise
                            // GalleroButton renders the whole configuration. Both variants call
                            // goBack.
                            if (button.foreground.iconVisible) {
                                CompositionLocalProvider(LocalContentAlpha provides 1f) {
                                    IconButton(
                                        onClick = goBack,
                                        enabled = true,
                                    ) {
                                        val tint = button.foreground.color.colorOrPalette()
                                        // IconButton is enabled, so LocalContentAlpha stays 1 here
                                        // and the alpha modifier leaves the icon opaque. The
                                        // accessibility description becomes the content
                                        // description.
                                        Icon(
                                            imageVector = navBackIcon,
                                            contentDescription = button.accessibilityDescription.resolveText(),
                                            modifier = Modifier.alpha(LocalContentAlpha.current),
                                            tint = tint,
                                        )
                                    }
                                }
                            } else {
                                // Width is capped at 95 dp, so a long label cannot squeeze the
                                // weighted title row.
                                GalleroButton(
                                    modifier = Modifier.widthIn(max = TopBarExtendedHeight),
                                    configuration = button,
                                    enabled = true,
                                    onClick = goBack,
                                    textStyle = LocalTheme.current.typography.button,
                                )
                            }
                        }
                    }
                }

                // title
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = if (configuration?.visible == true && configuration.foreground.iconVisible) Arrangement.Start else Arrangement.Center,
                ) {
                    // The enclosing row places the title right after an icon back button and
                    // centres it when the button is null, hidden or shown as text. If the title is
                    // invisible, the weighted row stays empty and the actions keep their place at
                    // the end.
                    if (title.visible) {
                        // Kept to one line with an ellipsis. The style is the theme's title
                        // typography, passed through withShadow with this title.
                        Text(
                            text = title.resolveStyledText(),
                            color = title.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalTheme.current.typography.title.withShadow(title),
                        )
                    }
                }

                // trailing actions icons
                Row(
                    modifier =
                        Modifier
                            .sizeIn(minWidth = 72.dp - 4.dp)
                            .padding(end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End,
                ) {
                    // The actions row is measured before the weighted title, takes at least 68 dp
                    // including its 12 dp end padding, and aligns its content to the end, so this
                    // space is reserved even when actions is empty.
                    actions()
                }
            }
        }
    }
}
