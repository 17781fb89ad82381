/*
 * Renders a document review screen. ReviewScreenView hosts the top bar, the page content, a zoom
 * overlay and a "more" popup, and reviewScreenContent picks either a single-page view or a
 * horizontal pager. Page list, current index, session state and zoomed page come down from
 * view-model state flows. User actions go back up as ReviewUiAction values through onEvent. Each
 * shown page collects a shared rotation flow and applies it through its own HashHelper, whose
 * rotation and scale feed a graphics layer, and registers a navigation listener that resets that
 * helper when the review destination is back on top. navHostControllerProvider must be provided
 * before the page composables read it.
 */
package app.review

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.ReviewScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.ui.R
import app.ui.components.CameraHint
import app.ui.components.safeContentArea
import app.ui.components.sharedZoomImage
import app.ui.compose.ImageData
import app.ui.compose.navHostControllerProvider
import app.ui.compose.galleroImageFetcherFactory
import app.ui.compose.resolveStyledText
import app.docscanner.ReviewDestination
import app.docscanner.ProgressType
import kotlin.math.abs
import kotlin.math.absoluteValue

/**
 * Gap between neighbouring pages in the pager.
 */
private val PageSpacing = 22.dp
private val VerticalPadding = 16.dp
/**
 * Used both as the pager's horizontal content padding and as the width of the side buttons, so
 * each button fills the strip where the neighbouring page peeks in.
 */
private val HorizontalPadding = 44.dp

/**
 * Layout used when the review holds exactly one page: one image without a pager, with an optional
 * zoom button in its bottom-end corner.
 */
@Composable
private fun reviewOnePageView(
    modifier: Modifier = Modifier,
    configuration: ReviewScreenConfiguration,
    page: Page,
    visible: Boolean,
    onEvent: (ReviewUiAction) -> Unit,
    controllerState: ProgressType?,
    rotationEvents: Flow<*>,
    fileIOProcessorProvider: () -> FileIOProcessor
) {
    // Polygon points are joined as "x,y" pairs with joinToString's default ", " separator, so
    // points (0.1,0.2) and (0.9,0.2) give "0.1,0.2, 0.9,0.2"; the listener below rewrites this
    // value.
    val data = remember { mutableStateOf(page.polygon.joinToString { "${it.x},${it.y}" }) }
    val scope = rememberCoroutineScope()
    // Remembered without keys, so the helper is created once per composition of this view and
    // fileIOProcessorProvider is invoked only here; a later page argument does not rebuild it.
    val reviewRotationState = remember {
        HashHelper(
            scope = scope,
            page = page,
            fileIOProcessor = fileIOProcessorProvider()
        )
    }

    // Refreshes the polygon and resets the rotation when the review page becomes the current destination again
    val listener = remember {
        // Remembered so that the same listener instance is later passed to
        // removeOnDestinationChangedListener. The route of the last back-stack entry is matched by
        // substring against the string form of ReviewDestination(null).
        NavController.OnDestinationChangedListener { controller, _, _ ->
            val route = controller.currentBackStack.value.last().destination.route
            if (route != null && route.contains(ReviewDestination(null).toString())) {
                data.value = page.polygon.joinToString { "${it.x},${it.y}" }
                scope.launch { reviewRotationState.reset() }
            }
        }
    }

    // A single page can only be index 0, so that index is reported once when the view enters
    // composition.
    LaunchedEffect(Unit) {
        onEvent(ReviewUiAction.ChangePage(0))
    }

    // Supplied by the CompositionLocalProvider in ReviewScreenView.
    val navController = navHostControllerProvider.current

    // Registration happens in an effect rather than during composition, so it is not repeated on
    // every recomposition.
    LaunchedEffect(navController) {
        navController.addOnDestinationChangedListener(listener)
    }

    // Removing the listener on disposal stops a page that has left composition from launching
    // resets in its cancelled coroutine scope.
    DisposableEffect(Unit) {
        onDispose {
            navController.removeOnDestinationChangedListener(listener)
        }
    }

    // The collector lives in the effect's coroutine and stops when this view leaves composition;
    // each emission triggers one rotate() call, whatever value it carries.
    LaunchedEffect(Unit) {
        rotationEvents.onEach { reviewRotationState.rotate() }.launchIn(this)
    }

    // The whole area is filled and painted with the configured background color or palette.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(configuration.backgroundColor.colorOrPalette()),
    ) {
        // Memory and disk caching are both off, so every load reads the preview through the custom
        // fetcher instead of reusing a cached bitmap for the same URI. The image is hidden with
        // alpha 0 when visible is false while it keeps its layout. Each placement passes its
        // coordinates to onLayout in the remembered scope.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(ImageData(page.documentPreviewFileUri))
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .fetcherFactory(galleroImageFetcherFactory())
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // A double tap anywhere on the image asks for zoom, the same action the zoom
                    // button sends.
                    detectTapGestures(onDoubleTap = { onEvent(ReviewUiAction.ZoomClicked) })
                }
                .graphicsLayer {
                    // These state reads happen inside the graphicsLayer block, so changes to
                    // rotation or scale only redraw the layer and do not recompose this function.
                    rotationZ = reviewRotationState.rotation.value
                    scaleX = reviewRotationState.scale.value
                    scaleY = reviewRotationState.scale.value
                }
                .alpha(if (visible) 1f else 0f)
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .sharedZoomImage(page.uuid)
                .onGloballyPositioned { layoutCoordinates ->
                    scope.launch { reviewRotationState.onLayout(layoutCoordinates) }
                },
            contentScale = ContentScale.Fit,
        )

        // The button is composed only when the configuration enables it, and its last argument is
        // true only while controllerState is null.
        if (configuration.zoomButton.visible) {
            ZoomButton(
                Modifier
                    .padding(16.dp)
                    .size(48.dp)
                    .align(Alignment.BottomEnd),
                configuration.zoomButton,
                { onEvent(ReviewUiAction.ZoomClicked) },
                controllerState == null,
            )
        }
    }
}

/**
 * Draws one pager page: the page image, scaled by swipe distance and by the helper's rotation
 * state. If the index falls outside photos, for example after the list shrinks, it composes
 * nothing and returns early.
 */
@Composable
private fun reviewPagerPage(
    modifier: Modifier,
    index: Int,
    photos: List<Page>,
    pagerState: PagerState,
    rotationEvents: Flow<*>,
    onEvent: (ReviewUiAction) -> Unit,
    fileIOProcessorProvider: () -> FileIOProcessor
) {

    val page = photos.getOrNull(index) ?: return
    val data = remember { mutableStateOf(page.polygon.joinToString { "${it.x},${it.y}" }) }
    val scope = rememberCoroutineScope()
    val reviewRotationState = remember {
        // Unlike the single-page view, the helper also receives the page index it was created for.
        HashHelper(
            scope = scope,
            index = index,
            page = page,
            fileIOProcessor = fileIOProcessorProvider()
        )
    }

    // Refreshes the polygon and resets the rotation when the review page becomes the current destination again
    val listener = remember {
        // Same refresh-on-return rule as the single-page view, kept separately for each pager
        // page.
        NavController.OnDestinationChangedListener { controller, _, _ ->
            val route = controller.currentBackStack.value.last().destination.route
            if (route != null && route.contains(ReviewDestination(null).toString())) {
                data.value = page.polygon.joinToString { "${it.x},${it.y}" }
                scope.launch { reviewRotationState.reset() }
            }
        }
    }
    // Read from the CompositionLocal that ReviewScreenView provides.
    val navController = navHostControllerProvider.current

    LaunchedEffect(navController) {
        navController.addOnDestinationChangedListener(listener)
    }

    // Each pager page removes its own listener when the pager disposes it.
    DisposableEffect(Unit) {
        onDispose { navController.removeOnDestinationChangedListener(listener) }
    }

    // The collector below is launched once, so it reads the latest index through this updated
    // state rather than the value captured at first composition.
    val currentIndex by rememberUpdatedState(index)

    LaunchedEffect(Unit) {
        rotationEvents.onEach {
            // Every composed pager page collects the same rotation flow, so only the page whose
            // current index equals the pager's current page rotates. Neighbours kept composed
            // by the pager ignore the event.
            if (pagerState.currentPage == currentIndex) {
                reviewRotationState.rotate()
            }
        }.launchIn(this)
    }

    // Pages next to the current one are scaled down while swiping
    Box(
        modifier = modifier
            .graphicsLayer {
                // Distance in pages from the current scroll position. With currentPage 2, index 3
                // and offset fraction 0.4: |2 - 3 + 0.4| = 0.6, so fraction = 0.4 and scale = 0.85
                // + 0.15 * 0.4 = 0.91. A settled current page gets 1, and pages one or more away
                // get 0.85.
                val pageOffset = (pagerState.currentPage - index + pagerState.currentPageOffsetFraction).absoluteValue
                val fraction = 1f - pageOffset.coerceIn(0f, 1f)
                val scale = lerp(0.85f, 1f, fraction)
                scaleX = scale
                scaleY = scale
            },
        contentAlignment = Alignment.Center,
    ) {
        // Same uncached image request as the single-page view. Its own graphics layer scale
        // multiplies with the swipe scale of the surrounding Box.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(ImageData(page.documentPreviewFileUri))
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .fetcherFactory(galleroImageFetcherFactory())
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .sharedZoomImage(page.uuid)
                .pointerInput(Unit) {
                    detectTapGestures(onDoubleTap = { onEvent(ReviewUiAction.ZoomClicked) })
                }
                .graphicsLayer {
                    rotationZ = reviewRotationState.rotation.value
                    scaleX = reviewRotationState.scale.value
                    scaleY = reviewRotationState.scale.value
                }
                .onGloballyPositioned { layoutCoordinates ->
                    scope.launch { reviewRotationState.onLayout(layoutCoordinates) }
                },
            contentScale = ContentScale.Fit,
        )
    }

}

/**
 * Layout for zero or several pages. It keeps a PagerState and the view model's page index in sync
 * in both directions, and adds side buttons, a zoom button and a page counter.
 */
@Composable
private fun reviewPagesView(
    modifier: Modifier = Modifier,
    configuration: ReviewScreenConfiguration,
    photos: List<Page>,
    visible: Boolean,
    pageIndex: Int,
    onEvent: (ReviewUiAction) -> Unit,
    fileIOProcessorProvider: () -> FileIOProcessor,
    controllerState: ProgressType?,
    rotationEvents: Flow<*>
) {
    // The page-count lambda reads photos.size each time it is called, so the pager follows
    // additions and deletions. initialPage applies only when the state is first created.
    val pagerState: PagerState = rememberPagerState(initialPage = pageIndex) {
        photos.size
    }
    // Restarts on every change of currentPage, including one caused by a swipe, and reports the
    // new index upward.
    LaunchedEffect(pagerState.currentPage) {
        onEvent(ReviewUiAction.ChangePage(pagerState.currentPage))
    }

    // Follows index changes that come from the view model. The inequality check stops a loop: a
    // swipe reports ChangePage, the returned pageIndex then equals currentPage, and no extra
    // animation starts.
    LaunchedEffect(pageIndex) {
        if (pagerState.currentPage != pageIndex) {
            pagerState.animateScrollToPage(pageIndex)
        }
    }

    Column(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(top = 20.dp, bottom = 20.dp),
        ) {
            // Keys by page uuid so that remembered per-page state such as the helper and listener
            // stays with its page when pages are removed or reordered. Swiping is disabled while
            // controllerState is non-null, and alpha 0 hides the pager without removing it from
            // layout.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .pointerInput(Unit) {
                        // The pager also turns double taps into zoom requests, matching the
                        // handler on each page image.
                        detectTapGestures(onDoubleTap = { onEvent(ReviewUiAction.ZoomClicked) })
                    }
                    .alpha(if (visible) 1f else 0f),
                contentPadding = PaddingValues(horizontal = HorizontalPadding, vertical = VerticalPadding),
                pageSpacing = PageSpacing,
                userScrollEnabled = controllerState == null,
                key = { photos[it].uuid },
            ) { index ->
                reviewPagerPage(
                    modifier = Modifier.fillMaxSize(),
                    index = index,
                    photos = photos,
                    pagerState = pagerState,
                    rotationEvents = rotationEvents,
                    onEvent = onEvent,
                    fileIOProcessorProvider = fileIOProcessorProvider,
                )
            }

            // Page switch buttons are only enabled while the pager is settled
            val showControlButtons by remember {
                // derivedStateOf triggers recomposition only when the boolean flips, not on every
                // scroll frame. An offset of 0.03 counts as settled; an offset of 0.2 does not.
                derivedStateOf {
                    abs(pagerState.currentPageOffsetFraction) < 0.05f
                }
            }

            Box(
                modifier = Modifier
                    .safeContentArea(false, false)
                    .fillMaxSize(),
            ) {
                // Its first boolean is true only when an earlier page exists and the pager is
                // settled, so on page 0 it is false. The second is true only while controllerState
                // is null.
                PageSideButton(
                    Modifier
                        .width(HorizontalPadding)
                        .fillMaxHeight()
                        .align(Alignment.CenterStart),
                    configuration.switchPreviousPageButton,
                    R.drawable.ic_previous_page,
                    pagerState.currentPage > 0 && showControlButtons,
                    controllerState == null,
                    { onEvent(ReviewUiAction.PreviousPage) },
                )

                // Its first boolean is true only when a later page exists and the pager is
                // settled. With 3 photos, currentPage 2 gives 2 < 2, which is false.
                PageSideButton(
                    Modifier
                        .width(HorizontalPadding)
                        .fillMaxHeight()
                        .align(Alignment.CenterEnd),
                    configuration.switchNextPageButton,
                    R.drawable.ic_next_page,
                    pagerState.currentPage < photos.size - 1 && showControlButtons,
                    controllerState == null,
                    { onEvent(ReviewUiAction.NextPage) },
                )
            }
        }

        // Bottom row holding the zoom button at the end and the page counter in the middle.
        Box(
            modifier = Modifier
                .safeContentArea(false, false)
                .fillMaxWidth()
                .wrapContentHeight(),
        ) {
            if (configuration.zoomButton.visible) {
                ZoomButton(
                    Modifier
                        .padding(16.dp)
                        .size(48.dp)
                        .align(Alignment.BottomEnd),
                    configuration.zoomButton,
                    { onEvent(ReviewUiAction.ZoomClicked) },
                    controllerState == null,
                )
            }

            // Shown only for more than one page with the counter enabled. The resolved template is
            // formatted with a 1-based position and the total, so currentPage 0 of 3 pages passes
            // 1 and 3.
            CameraHint(
                modifier = Modifier
                    .wrapContentWidth()
                    .sizeIn(minHeight = 24.dp)
                    .padding(bottom = 16.dp)
                    .align(Alignment.BottomCenter),
                visible = photos.size > 1 && configuration.pageCounter.visible,
                background = configuration.pageCounter.background,
                text = configuration.pageCounter.title.copy(
                    text = String.format(
                        configuration.pageCounter.title.resolveStyledText(),
                        pagerState.currentPage + 1,
                        photos.size,
                    ),
                ),
            )
        }
    }
}

/**
 * Public entry point that wires the view model's flows and actions into the review layout and
 * provides the navigation controller to the page composables.
 */
@Composable
fun ReviewScreenView(
    modifier: Modifier = Modifier,
    viewModel: ReviewViewModel,
    navController: NavHostController,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    // Measured height in pixels, passed to AnimatedTopBarMoreContent and read below to shift the
    // dropdown menu.
    val moreButtonHeight = remember { mutableIntStateOf(0) }
    // Shared expanded flag: handed to AnimatedTopBarMoreContent and used as ReviewDropDownMenu's
    // expanded state.
    val morePopupVisible = remember { mutableStateOf(false) }
    val topBarTitle = viewModel.configuration.topBarTitle.resolveStyledText()

    // Built once. The title lambda reads viewModel.pageCount each time it is invoked, but it
    // formats with the template resolved during the first composition.
    val topBar = remember {
        GalleroLocalTopBar(
            {
                viewModel.configuration.topBarTitle.copy(
                    text = String.format(topBarTitle, viewModel.pageCount),
                )
            },
            { viewModel.configuration.topBarBackButton },
            DefaultStateProvider,
            viewModel.topBarBackground,
        ) {
            // The more-button area fades in or out, and is shown only when the configuration
            // enables it and canDeletePage currently holds true.
            val moreButtonVisible = viewModel.canDeletePage.collectAsState()
            AnimatedVisibility(
                visible = viewModel.configuration.topBarMoreButton.visible && moreButtonVisible.value,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                AnimatedTopBarMoreContent(
                    viewModel,
                    moreButtonHeight,
                    morePopupVisible,
                ).Content()
            }
        }
    }

    // The system back gesture sends the same Back action as the top bar's back button.
    BackHandler {
        viewModel.onUiAction(ReviewUiAction.Back)
    }

    // Page composables read navHostControllerProvider.current, so they must sit inside this
    // provider.
    CompositionLocalProvider(navHostControllerProvider provides navController) {
        Box {
            Column(
                modifier = modifier
                    .background(viewModel.configuration.backgroundColor.colorOrPalette())
                    .clipToBounds(),
            ) {
                // The second argument is true only while sessionState holds null.
                TopBar(
                    topBar,
                    viewModel.sessionState.collectAsState().value == null,
                    { viewModel.onUiAction(ReviewUiAction.Back) },
                )
                // Gets the remaining height under the top bar. The visible flag comes from
                // noPageSelected and hides the pages with alpha.
                reviewScreenContent(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(contentPadding),
                    configuration = viewModel.configuration,
                    pageLimit = viewModel.pageLimit,
                    color = viewModel.bottomBarBackgroundColor,
                    photos = viewModel.pages.collectAsState().value,
                    pageIndex = viewModel.pageIndex.collectAsState().value,
                    visible = viewModel.noPageSelected.collectAsState().value,
                    onEvent = viewModel::onUiAction,
                    fileIOProcessorProvider = { viewModel.fileIOProcessor },
                    controllerState = viewModel.sessionState.collectAsState().value,
                    rotationEvents = viewModel.rotated,
                )
            }
            // Drawn after the column inside the same Box, so the overlay sits above the top bar
            // and pages. The second read into a local allows the null check to smart-cast.
            if (viewModel.zoomedPage.collectAsState().value != null) {
                val zoomedPage = viewModel.zoomedPage.collectAsState().value
                if (zoomedPage != null) {
                    // Caps zoom at 18 times the fitted size.
                    ReviewZoomedPageView(
                        config = viewModel.configuration.zoomOverlay,
                        page = zoomedPage,
                        maxScale = 18f,
                        onClose = { viewModel.closeZoom() },
                    )
                }
            }
        }
    }

    // Placed outside the provider and the content Box, filling the screen and aligning its child
    // to the top end.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.TopEnd),
    ) {
        // The popup is shifted up by the measured height of the more button
        ReviewDropDownMenu(
            config = viewModel.configuration.morePopup,
            offset = Offset(0f, -1f * moreButtonHeight.intValue),
            expanded = morePopupVisible,
            onUiAction = viewModel::onUiAction,
        )
    }
}

/**
 * Picks the layout by page count and places the bottom bar under it, giving the bar the page count
 * and page limit.
 */
@Composable
private fun reviewScreenContent(
    modifier: Modifier = Modifier,
    configuration: ReviewScreenConfiguration,
    pageLimit: Int,
    color: GalleroColor,
    photos: List<Page>,
    visible: Boolean,
    pageIndex: Int,
    onEvent: (ReviewUiAction) -> Unit,
    fileIOProcessorProvider: () -> FileIOProcessor,
    controllerState: ProgressType?,
    rotationEvents: Flow<*>
) {

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(configuration.backgroundColor.colorOrPalette()),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Only a list of exactly one page uses the single-page layout.
            if (photos.size == 1) {
                reviewOnePageView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    configuration = configuration,
                    page = photos[0],
                    visible = visible,
                    onEvent = onEvent,
                    controllerState = controllerState,
                    rotationEvents = rotationEvents,
                    fileIOProcessorProvider = fileIOProcessorProvider,
                )
            } else {
                // Both empty and multi-page lists take this branch; with no pages the pager has a
                // count of zero.
                reviewPagesView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    configuration = configuration,
                    photos = photos,
                    visible = visible,
                    pageIndex = pageIndex,
                    onEvent = onEvent,
                    fileIOProcessorProvider = fileIOProcessorProvider,
                    controllerState = controllerState,
                    rotationEvents = rotationEvents,
                )
            }
            // Placed after the weighted page area, so it keeps its wrapped height at the bottom of
            // the column.
            ReviewBottomBar(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                configuration.bottomBar,
                color,
                onEvent,
                controllerState,
                photos.size,
                pageLimit,
            )
        }
    }
}
