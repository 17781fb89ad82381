/*
 * Renders ReviewScreenView inside a one-route NavHost in a test Activity. The document behind it
 * is a real two-page one built through the SDK, and ReviewViewModelTest's Session records what the
 * screen asks of the flow's host. The view model is built before the Activity and handed over
 * through a companion field, because Robolectric constructs the Activity itself. The tests click
 * nodes found by their text in the semantics tree, then check the page counter, the view model's
 * page index and zoomed page, and the pages the zoom scope has laid out.
 */
package app.review

import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.host.ComposeScreenHost
import app.scanner.di.ImageFetcherFactoryProvider
import app.theme.GalleroTheme
import app.theme.LocalTheme
import app.theme.LocalizedStrings
import app.ui.components.LocalZoomScope
import app.ui.components.ZoomScope
import app.docscanner.ProgressType
import app.ui.compose.imageFetcherFactoryProvider
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The review screen over a document of two pages made through the SDK's document API. */
@RunWith(RobolectricTestRunner::class)
class ReviewScreenTest {
    @After
    fun restore() {
        // The shared view model is cleared as well, so the next test's Activity cannot pick up a
        // stale one.
        ComposeScreenHost.restore()
        viewModel = null
    }

    /** Hosts the review destination as the flow's host view does: on its route, with the flow's theme, zoom scope and image fetcher. */
    class ReviewScreen : ComponentActivity() {
        /**
         * Kept as a field so the tests can read which pages the screen has laid out.
         */
        val zoomScope = ZoomScope()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val flow = DocumentScanningFlow()
            // Requires open() to have set the companion view model first; built without it, the
            // Activity throws here.
            val viewModel = viewModel!!
            setContent {
                val navController = rememberNavController()
                // The image fetcher factory uses the view model's fileIOProcessor, which
                // reviewViewModel takes from the same SDK facade that made the document.
                CompositionLocalProvider(
                    LocalTheme provides GalleroTheme(flow.palette, localization = LocalizedStrings(flow.localization.mappedStrings())),
                    LocalZoomScope provides zoomScope,
                    imageFetcherFactoryProvider provides ImageFetcherFactoryProvider().createFetcherFactory(viewModel.fileIOProcessor),
                ) {
                    // The start destination is the route pattern itself, so no page argument is
                    // passed, and the page shown follows the page id the view model was built
                    // with.
                    NavHost(navController, startDestination = "review?pageId={pageIdArg}") {
                        composable("review?pageId={pageIdArg}") {
                            ReviewScreenView(viewModel = viewModel, navController = navController)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Set by open() before each Activity is built and cleared in restore().
         */
        var viewModel: ReviewViewModel? = null
    }

    /** Starts the review screen over a two-page document; [beforeStart] sees the session first. */
    private fun open(beforeStart: (ReviewViewModelTest.Session) -> Unit = {}): Pair<ReviewViewModelTest.Session, ReviewScreen> {
        val dart = ComposeScreenHost.start()
        val sdk = GalleroSdkFacade(dart.activity)
        val document = ReviewViewModelTest.twoPageDocument(sdk)
        val session = ReviewViewModelTest.Session(document)
        // The view model opens on the first page, so the counter starts at 1/2.
        viewModel = ReviewViewModelTest.reviewViewModel(session, sdk, document.pages[0].uuid)
        // Runs after the view model exists but before the screen does, so any progress set here is
        // already present when the screen is first composed.
        beforeStart(session)
        val screen = Robolectric.buildActivity(ReviewScreen::class.java).setup().get()
        // Half a second of looper time lets navigation and the first composition settle.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        return session to screen
    }

    @Test
    fun showsBothPagesAndGoesToTheNextOne() {
        val (session, screen) = open()
        val root = { ComposeScreenHost.root(screen.window.decorView) }
        // Both pages count as laid out once the zoom scope has an entry for each, keyed by page
        // uuid as the next line checks.
        ComposeScreenHost.waitFor("both pages laid out") { screen.zoomScope.pages.size == 2 }
        assertEquals(session.document.pages.map { it.uuid }.toSet(), screen.zoomScope.pages.keys)
        assertTrue(ComposeScreenHost.texts(root()).toString(), ComposeScreenHost.texts(root()).containsAll(listOf("Review", "1/2")))

        val next = ComposeScreenHost.find(root()) {
            SemanticsActions.OnClick in it.config && "Next page" in ComposeScreenHost.texts(it)
        }!!
        // The found node's OnClick action is invoked directly.
        next.config[SemanticsActions.OnClick].action!!.invoke()
        ComposeScreenHost.waitFor("the second page shown") { "2/2" in ComposeScreenHost.texts(root()) }
        assertEquals(1, viewModel!!.pageIndex.value)
    }

    @Test
    fun zoomOpensThePageOnlyWhileNoProgressShows() {
        // Progress is set before the screen starts, so the first zoom click happens while it
        // shows.
        val (session, screen) = open { it.setProgress(ProgressType.Saving) }
        val zoom = { ComposeScreenHost.find(ComposeScreenHost.root(screen.window.decorView)) {
            SemanticsActions.OnClick in it.config && "Zoom" in ComposeScreenHost.texts(it)
        }!!.config[SemanticsActions.OnClick].action!!.invoke() }
        zoom()
        // idle() runs everything posted so far, and zoomedPage must still be null because a
        // progress is showing.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, viewModel!!.zoomedPage.value)

        // Clearing progress and letting 500 ms pass is what lets the next click take effect.
        session.clearProgress()
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        zoom()
        ComposeScreenHost.waitFor("the page zoomed") { viewModel!!.zoomedPage.value != null }
        // Closed again: an open zoom keeps its animation running into the next test.
        viewModel!!.closeZoom()
        // A second of looper time lets the closing zoom animation run out before restore.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }
}
