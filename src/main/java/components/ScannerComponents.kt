package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FabPosition
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.camera.FinderConfiguration
import io.gallero.sdk.common.AspectRatio
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration

/**
 * A scanner screen's frame: the content fills it, the top bar sits at its top (over the content
 * when [overlayTopBar], else the content is padded below it) and the bottom bar at its bottom,
 * [bottomBarPadding] above the edge; the content is handed the padding the bars take.
 */
@Composable
fun ScannerScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    overlayTopBar: Boolean = false,
    bottomBar: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    topBarPadding: Dp = 0.dp,
    bottomBarPadding: Dp = 0.dp,
    elevation: Dp = 0.dp,
    backgroundColor: Color = Color.Black,
    content: @Composable (PaddingValues) -> Unit,
) {
    val density = LocalDensity.current
    var topBarHeight by remember { mutableStateOf(0.dp) }
    var bottomBarHeight by remember { mutableStateOf(0.dp) }
    Box(modifier.background(backgroundColor)) {
        content(
            PaddingValues(
                top = if (overlayTopBar) 0.dp else topBarHeight + topBarPadding,
                bottom = bottomBarHeight + bottomBarPadding
            )
        )
        Box(
            Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(top = topBarPadding)
                .onSizeChanged { topBarHeight = with(density) { it.height.toDp() } }
        ) { topBar() }
        Box(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = bottomBarPadding)
                .onSizeChanged { bottomBarHeight = with(density) { it.height.toDp() } }
        ) { bottomBar() }
    }
}

/**
 * A text that shrinks its font, down to [minFontSize] sp, until it fits its lines.
 */
@Composable
fun ResponsiveText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = TextStyle.Default,
    minFontSize: Float = 8f,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
) {
    var fontSize by remember(text, style) { mutableStateOf(style.fontSize) }
    var fits by remember(text, style) { mutableStateOf(false) }
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (fits) drawContent() },
        color = color,
        style = style.copy(fontSize = fontSize),
        softWrap = softWrap,
        maxLines = maxLines,
        onTextLayout = { layout ->
            if ((layout.didOverflowWidth || layout.didOverflowHeight) && fontSize.value > minFontSize) {
                fontSize = maxOf(minFontSize, fontSize.value * 0.9f).sp
            } else {
                fits = true
            }
        }
    )
}

/**
 * The camera's finder from a screen's view finder configuration: its overlay colour, stroke and
 * corner radius, the paddings around it and the contents above, in and below it; none when the
 * finder is hidden.
 */
@Composable
fun finderConfiguration(
    viewFinder: ViewFinderConfiguration,
    bottomPadding: Dp,
    topPadding: Dp,
    aspectRatio: AspectRatio,
    bottomContent: @Composable () -> Unit = {},
    finderContent: @Composable () -> Unit = {},
): FinderConfiguration? {
    if (!viewFinder.visible) return null
    val (color, strokeWidth, cornerRadius) = when (val style = viewFinder.style) {
        is FinderCorneredStyle -> Triple(style.strokeColor, style.strokeWidth, style.cornerRadius)
        is FinderStrokedStyle -> Triple(style.strokeColor, style.strokeWidth, style.cornerRadius)
    }
    return FinderConfiguration(
        boxColor = viewFinder.overlayColor.colorOrPalette(),
        color = color.colorOrPalette(),
        strokeWidth = strokeWidth.toFloat().dp,
        cornerRadius = cornerRadius.toFloat().dp,
        requiredAspectRatio = aspectRatio,
        paddings = PaddingValues(top = topPadding, bottom = bottomPadding, start = 24.dp, end = 24.dp),
        bottomContent = bottomContent,
        finderContent = finderContent,
    )
}
