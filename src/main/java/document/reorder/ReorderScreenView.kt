/*
 * Renders a page-reordering screen: a top bar with a confirm action, a guidance strip, and a lazy
 * grid of page thumbnails that can be dragged into a new order. ReorderScreenView reads the
 * configuration and the pages StateFlow from ReorderPagesViewModel, and hands them down through
 * reorderScreenContent, which stacks guidanceBar above draggablePagesGrid. The grid shares one
 * drag state with its items; that state reports from/to indices back to
 * viewModel.onPagePositionChanged. While a page is being dragged, a second copy of its preview is
 * drawn above the grid, following the drag. Confirm taps go to viewModel.onSave and back taps go
 * to onGoBack.
 */
package document.reorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import coil.compose.AsyncImage
import coil.request.ImageRequest

import app.ui.components.GalleroButton as ButtonPrimary
import app.ui.components.CameraHint as UserGuidance
import app.ui.components.getSaveAreaPadding as insetsPaddingValues

import dragdrop.DraggableItem
import dragdrop.dragContainer
import dragdrop.rememberDragDropState

import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.document.configuration.ReorderPagesScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar

import app.ui.compose.ImageData as PageImageModel
import app.ui.compose.galleroImageFetcherFactory as rememberPageFetcherFactory
import app.ui.compose.resolveText
import app.ui.compose.resolveStyledText

import app.theme.withShadow as shadow

/**
 * itemPaddingSmall is both the adaptive grid's minimum cell width and the preview's minimum width,
 * while itemPaddingLarge caps the preview width; a 400dp-wide grid therefore fits two 200dp
 * columns.
 */
private val itemPaddingSmall = 150.dp
private val itemPaddingLarge = 250.dp

/**
 * Half-transparent black drawn behind a highlighted preview; unhighlighted previews use a
 * transparent background instead.
 */
private val dimmedColor = Color.Black.copy(alpha = 0.5f)

/**
 * contentPadding is applied only to the content below the top bar, never to the bar itself.
 */
@Composable
internal fun ReorderScreenView(
    modifier: Modifier = Modifier,
    viewModel: ReorderPagesViewModel,
    contentPadding: PaddingValues,
    onGoBack: () -> Unit = {},
) {
    // remember has no keys, so this bar config is built once and keeps the viewModel and
    // background color captured at first composition; the title, button and action lambdas still
    // read viewModel.configuration each time they run.
    val topBar = remember {
        GalleroLocalTopBar(
            title = { viewModel.configuration.topBarTitle },
            cancelButton = { viewModel.configuration.topBarBackButton },
            cancelButtonIcon = { Icons.Default.ArrowBack },
            color = viewModel.topBarBackgroundColor,
            actions = {
                if (viewModel.configuration.topBarConfirmButton.visible) {
                    // Resolved once and shared by both branches, so the icon button and the
                    // primary button announce the same text.
                    val description = (
                        viewModel.configuration.topBarConfirmButton.accessibilityDescription
                    ).resolveText()
                    // iconVisible selects either a check-icon button tinted with the configured
                    // foreground color or a full ButtonPrimary built from the same configuration;
                    // both call onSave.
                    if (viewModel.configuration.topBarConfirmButton.foreground.iconVisible) {
                        // Provides full content alpha to the button and its content, rather than
                        // whatever alpha the top bar surroundings supply.
                        CompositionLocalProvider(LocalContentAlpha provides 1f) {
                            IconButton(
                                modifier = Modifier.semantics {
                                    contentDescription = description
                                    role = Role.Button
                                },
                                onClick = viewModel::onSave,
                            ) {
                                // The icon's own description is empty because the IconButton
                                // semantics above already carry the spoken text.
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = "",
                                    tint = viewModel.configuration.topBarConfirmButton.foreground.color
                                        .colorOrPalette(),
                                )
                            }
                        }
                    } else {
                        ButtonPrimary(
                            modifier = Modifier.semantics {
                                contentDescription = description
                                role = Role.Button
                            },
                            configuration = viewModel.configuration.topBarConfirmButton,
                            onClick = viewModel::onSave,
                        )
                    }
                }
            },
        )
    }
    // The content below the top bar gets weight(1f), so it takes all height left after the bar is
    // measured.
    Column(
        modifier = modifier.background(
            color = viewModel.configuration.backgroundColor
                .colorOrPalette(),
        ),
    ) {
        TopBar(
            config = topBar,
            goBack = onGoBack,
        )
        // Collecting pages here means each new list emitted by the view model recomposes the grid
        // with the new order.
        reorderScreenContent(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(contentPadding),
            configuration = viewModel.configuration,
            pages = viewModel.pages.collectAsState().value,
            onPagePositionChanged = viewModel::onPagePositionChanged,
        )
    }
}

@Composable
private fun reorderScreenContent(
    modifier: Modifier = Modifier,
    configuration: ReorderPagesScreenConfiguration,
    pages: List<ReorderPage>,
    onPagePositionChanged: (from: Int, to: Int) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = configuration.backgroundColor
                    .colorOrPalette(),
            ),
    ) {
        // The guidance strip sits above the grid and is at least 40dp tall.
        guidanceBar(
            configuration = configuration.guidance,
        )
        // weight(1f) gives the grid every bit of height left under the guidance strip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            draggablePagesGrid(
                modifier = Modifier.fillMaxSize(),
                onPagePositionChanged = onPagePositionChanged,
                paddingValues = PaddingValues(0.dp),
                pages = pages,
                text = configuration.pageTextStyle,
            )
        }
    }
}

@Composable
private fun draggablePagesGrid(
    modifier: Modifier = Modifier,
    onPagePositionChanged: (from: Int, to: Int) -> Unit,
    paddingValues: PaddingValues,
    text: StyledText,
    pages: List<ReorderPage>,
) {
    Box(
        modifier = modifier,
    ) {
        // onMove receives onPagePositionChanged, so a completed move reaches the view model as
        // from/to indices; the state's gridState is also passed to the grid so drag handling and
        // grid layout work from the same state.
        val reorderState = rememberDragDropState(onMove = onPagePositionChanged)
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
        ) {
            // Adaptive columns fit as many cells of at least itemPaddingSmall as the width allows,
            // and dragContainer attaches the drag gesture handling to the whole grid.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(itemPaddingSmall),
                modifier = Modifier
                    .fillMaxSize()
                    .dragContainer(Unit, reorderState),
                state = reorderState.gridState,
                contentPadding = insetsPaddingValues(false),
            ) {
                // Cells are addressed by position only, and each page is read from the current
                // list for its index.
                items(pages.size) { index ->
                    val page = pages[index]
                    // isDragged drives the darkened highlight of the cell, and itemIndex drives
                    // its number label.
                    DraggableItem(
                        state = reorderState,
                        index = index,
                        modifier = Modifier,
                    ) { isDragged, itemIndex ->
                        pageReorderPreview(
                            modifier = Modifier,
                            text = text,
                            page = page,
                            index = itemIndex,
                            highlighted = isDragged,
                        )
                    }
                }
            }

            // The overlay exists only while draggingItem is non-null; its index must still fall
            // inside pages for the lookup to succeed.
            reorderState.draggingItem.value?.let { draggedState ->
                val page = pages[draggedState.index]
                val density = LocalDensity.current
                // The dragged cell's pixel size is converted to dp so the floating copy matches
                // the measured cell exactly.
                val draggedXDp = with(density) { draggedState.size.width.toDp() }
                val draggedYDp = with(density) { draggedState.size.height.toDp() }
                // position of the item when the drag started
                val itemPositionInDraggingGrid = remember {
                    draggedState.offset
                }
                pageReorderPreview(
                    modifier = Modifier
                        .zIndex(1.2f)
                        .size(draggedXDp, draggedYDp)
                        .offset {
                            // Start position plus accumulated drag, truncated toward zero: a start
                            // of (300, 120) px with drag offsets (-40.6, 210.2) gives (260, 330).
                            IntOffset(
                                itemPositionInDraggingGrid.x +
                                    reorderState.draggingItemOffsetX.value.toInt(),
                                itemPositionInDraggingGrid.y +
                                    reorderState.draggingItemOffsetY.value.toInt(),
                            )
                        },
                    text = text,
                    page = page,
                    index = draggedState.index,
                    highlighted = true,
                )
            }
        }
    }
}

@Composable
private fun pageReorderPreview(
    modifier: Modifier = Modifier,
    text: StyledText,
    page: ReorderPage,
    index: Int,
    highlighted: Boolean,
) {
    // Highlighted tiles get the dimmed background; all others stay transparent.
    val foreground: Color =
        when (highlighted) {
            true -> dimmedColor
            false -> Color.Transparent
        }
    // Modifier order matters: the tile is 3:4 (a 200dp-wide cell gives about 200x267dp), clipping
    // comes before the background so the darkening follows the rounded shape, and the 24dp padding
    // sits inside it, leaving a dimmed frame around the image.
    Box(
        modifier = modifier
            .semantics(mergeDescendants = true) {
                // Merged semantics make the whole tile read as its 1-based number, so index 0 is
                // announced as "1".
                contentDescription = (index + 1).toString()
            }
            .aspectRatio(0.75f)
            .clip(MaterialTheme.shapes.medium)
            .background(
                foreground,
            )
            .padding(24.dp)
            .widthIn(
                min = itemPaddingSmall,
                max = itemPaddingLarge,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The image fills the width and the height left above the label; the page URL is
            // wrapped in PageImageModel and loaded by the fetcher factory registered for that
            // class, and Fit keeps the whole page visible.
            AsyncImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                model = ImageRequest.Builder(LocalContext.current)
                    .data(PageImageModel(page.url))
                    .fetcherFactory(rememberPageFetcherFactory(), PageImageModel::class.java)
                    .build(),
                contentDescription = "",
                contentScale = ContentScale.Fit,
            )
            // The resolved text is used as a format pattern with the 1-based number, so a pattern
            // "Page %d" gives "Page 3" for index 2.
            if (text.visible) {
                Spacer(modifier = Modifier.height(6.dp))
                Box {
                    Text(
                        text = text.resolveStyledText().format(index + 1),
                        color = text.color.colorOrPalette(),
                        style = MaterialTheme.typography.body1
                            .shadow(text.useShadow),
                    )
                }
            }
            // This 3dp bottom gap is added whether or not the label is shown.
            Spacer(modifier = Modifier.height(3.dp))
        }
    }
}

@Composable
private fun guidanceBar(
    modifier: Modifier = Modifier,
    configuration: UserGuidanceConfiguration,
) {
    // Full width with no safe-area handling and square corners; visibility, background and title
    // all come straight from the configuration.
    UserGuidance(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 40.dp),
        visible = configuration.visible,
        background = configuration.background,
        text = configuration.title,
        applySafeArea = false,
        shape = RectangleShape,
    )
}
