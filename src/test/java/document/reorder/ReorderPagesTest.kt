/*
 * Runs the document flow's reorder screen over a real three-page Document, once through Compose
 * with touch input and once by calling the view model directly. FlowSide counts goBack calls and
 * saves an order through Document.sortPagesById. ReorderScreen builds the flow configuration, the
 * SDK and the view model in onCreate, and sets Compose content under theme and image-fetcher
 * locals. Both tests check that moving pages changes only the view model's list until save, which
 * writes the order into the document and goes back once. Robolectric's main looper is advanced by
 * hand, so each step idles it before state is read.
 */
package document.reorder

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import app.scanner.di.ImageFetcherFactoryProvider
import app.theme.GalleroTheme
import app.theme.LocalTheme
import app.theme.LocalizedStrings
import app.ui.compose.imageFetcherFactoryProvider
import io.gallero.sdk.ui_v2.document.configuration.mappedStrings
import java.util.concurrent.TimeUnit
import app.host.ComposeScreenHost
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pages.PagesHost

/** The reorder screen of the document flow over a Document made through the SDK's document API. */
@RunWith(RobolectricTestRunner::class)
class ReorderPagesTest {
    /**
     * Runs after every test; both tests start a ComposeScreenHost.
     */
    @After
    fun restore() = ComposeScreenHost.restore()

    /** The flow's side of the reorder screen, as the flow's host view model plays it. */
    class FlowSide(override val document: Document) : PagesHost {
        // Number of goBack calls; a save is expected to raise it to exactly one.
        var backs = 0
        // Persists the order given as page ids, which the tests then read back through
        // Document.pageIds.
        override suspend fun sortPages(list: List<String>) = document.sortPagesById(list)
        override fun goBack() { backs++ }
    }

    /** Hosts the reorder destination as the flow's host view does, with the confirm button described as an app may. */
    class ReorderScreen : ComponentActivity() {
        lateinit var viewModel: ReorderPagesViewModel
        lateinit var side: FlowSide

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val flow = DocumentScanningFlow()
            flow.screens.reorderPages.topBarConfirmButton.accessibilityDescription = "?reorderTopBarConfirmButton"
            val sdk = GalleroSdkFacade(this)
            // Three pages, so a swap of the first two can be checked to leave the third in place.
            side = FlowSide(documentWithPages(sdk, 3))
            // This is the companion's helper, given the flow whose confirm button was described
            // above.
            viewModel = viewModel(side, flow)
            setContent {
                CompositionLocalProvider(
                    LocalTheme provides GalleroTheme(flow.palette, localization = LocalizedStrings(mappedStrings(flow.localization))),
                    imageFetcherFactoryProvider provides ImageFetcherFactoryProvider().createFetcherFactory(sdk.fileIOProcessor),
                ) {
                    // Zero padding, so page bounds come from the screen layout alone.
                    ReorderScreenView(viewModel = viewModel, contentPadding = PaddingValues())
                }
            }
        }
    }

    @Test
    fun theScreenShowsThePagesAndAPageDraggedOverAnotherTakesItsPlaceInTheDocumentOnDone() {
        val dart = ComposeScreenHost.start()
        // setup() drives the activity through creation, so onCreate has set its content before the
        // looper is idled.
        val screen = Robolectric.buildActivity(ReorderScreen::class.java, android.content.Intent(dart.activity, ReorderScreen::class.java)).setup().get()
        // 500 ms of looper time lets composition and the page images settle before semantics are
        // read.
        idle(500)
        val root = ComposeScreenHost.root(screen.window.decorView)
        val texts = ComposeScreenHost.texts(root)
        assertTrue(texts.toString(), texts.containsAll(listOf("Reorder pages", "Drag a page to move it", "Done", "1", "2")))
        // Page ids in document order before any move.
        val (a, b, c) = screen.side.document.pageIds()

        // Pages are found by a content description equal to their 1-based number.
        val from = page(root, "1").boundsInWindow.center
        val to = page(root, "2").boundsInWindow.center
        val start = SystemClock.uptimeMillis()
        // Every event of the gesture shares this down time, as one MotionEvent gesture requires.
        touch(screen, start, MotionEvent.ACTION_DOWN, from.x, from.y)
        // The long press times out on the coroutines' own clock, which runs in real time.
        repeat(20) {
            idle(50)
            Thread.sleep(50)
        }
        // Ten evenly spaced moves from the centre of page 1 to the centre of page 2; for example,
        // step 5 lands halfway.
        for (step in 1..10) {
            touch(screen, start, MotionEvent.ACTION_MOVE, from.x + (to.x - from.x) * step / 10, from.y + (to.y - from.y) * step / 10)
            idle(20)
        }
        touch(screen, start, MotionEvent.ACTION_UP, to.x, to.y)
        idle(200)
        // After the drop the view model shows b, a, c while the document still holds a, b, c.
        assertEquals(listOf(b, a, c), screen.viewModel.pages.value.map { it.id })
        assertEquals(listOf(a, b, c), screen.side.document.pageIds())

        // The clickable node whose subtree text includes "Done" is taken as the confirm button.
        val done = ComposeScreenHost.find(root) { it.config.contains(SemanticsActions.OnClick) && ComposeScreenHost.texts(it).contains("Done") }!!
        // Invoking the semantics action runs the click handler without a touch.
        done.config[SemanticsActions.OnClick].action!!.invoke()
        idle(200)
        assertEquals(listOf(b, a, c), screen.side.document.pageIds())
        // Done saves the order and calls goBack once.
        assertEquals(1, screen.side.backs)
    }

    /**
     * Throws through !! if no node matches.
     */
    private fun page(root: SemanticsNode, number: String): SemanticsNode =
        ComposeScreenHost.find(root) { node ->
            node.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } == listOf(number)
        }!!

    private fun touch(screen: ComponentActivity, downTime: Long, action: Int, x: Float, y: Float) {
        // A single-pointer event stamped with the current time and no meta state.
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        screen.window.decorView.dispatchTouchEvent(event)
        // Returned to the pool once dispatched.
        event.recycle()
    }

    /**
     * Runs the main looper tasks due within that span of Robolectric's clock.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)

    companion object {
        fun documentWithPages(sdk: GalleroSdkFacade, count: Int): Document =
            sdk.documentApi.createDocument().apply {
                // Each page is a plain 30×40 grey bitmap.
                repeat(count) { addPage(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }) }
            }

        // backgroundDispatcher is Main so that saving runs on the looper the tests idle.
        fun viewModel(side: FlowSide, flow: DocumentScanningFlow = DocumentScanningFlow()): ReorderPagesViewModel =
            ReorderPagesViewModel(
                screenConfiguration = flow.screens.reorderPages,
                bottomBarBackgroundColor = flow.appearance.bottomBarBackgroundColor,
                topBarBackgroundColor = flow.appearance.topBarBackgroundColor,
                side,
                backgroundDispatcher = Dispatchers.Main,
            )
    }

    @Test
    fun aPageMovedOnTheScreenTakesItsNewPlaceInTheDocumentOnlyWhenSavedThenTheScreenIsLeft() {
        val side = FlowSide(documentWithPages(GalleroSdkFacade(ComposeScreenHost.start().activity), 3))
        val (a, b, c) = side.document.pageIds()
        val viewModel = viewModel(side)

        // Moves 0 to 1 and then 1 to 2: a,b,c becomes b,a,c and then b,c,a.
        viewModel.onPagePositionChanged(0, 1)
        viewModel.onPagePositionChanged(1, 2)
        assertEquals(listOf(b, c, a), viewModel.pages.value.map { it.id })
        assertEquals(listOf(a, b, c), side.document.pageIds())

        viewModel.onSave()
        // Runs the save posted to Main before the document is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(b, c, a), side.document.pageIds())
        assertEquals(1, side.backs)
    }
}
