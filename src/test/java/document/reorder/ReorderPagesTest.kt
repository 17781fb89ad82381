package document.reorder

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.host.ComposeScreenHost
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pages.PagesHost

/** The reorder screen of the document flow over a Document made through the SDK's document API. */
@RunWith(RobolectricTestRunner::class)
class ReorderPagesTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun restore() = ComposeScreenHost.restore()

    /** The flow's side of the reorder screen, as the flow's host view model plays it. */
    class FlowSide(override val document: Document) : PagesHost {
        var backs = 0
        override suspend fun sortPages(list: List<String>) = document.sortPagesById(list)
        override fun goBack() { backs++ }
    }

    private fun documentWithPages(count: Int): Document =
        GalleroSdkFacade(ComposeScreenHost.start(folder.root).activity).documentApi.createDocument().apply {
            repeat(count) { addPage(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }) }
        }

    private fun viewModel(side: FlowSide): ReorderPagesViewModel {
        val flow = DocumentScanningFlow()
        return ReorderPagesViewModel(
            screenConfiguration = flow.screens.reorderPages,
            bottomBarBackgroundColor = flow.appearance.bottomBarBackgroundColor,
            topBarBackgroundColor = flow.appearance.topBarBackgroundColor,
            side,
            backgroundDispatcher = Dispatchers.Main,
        )
    }

    @Test
    fun aPageMovedOnTheScreenTakesItsNewPlaceInTheDocumentOnlyWhenSavedThenTheScreenIsLeft() {
        val side = FlowSide(documentWithPages(3))
        val (a, b, c) = side.document.pageIds()
        val viewModel = viewModel(side)

        viewModel.onPagePositionChanged(0, 1)
        viewModel.onPagePositionChanged(1, 2)
        assertEquals(listOf(b, c, a), viewModel.pages.value.map { it.id })
        assertEquals(listOf(a, b, c), side.document.pageIds())

        viewModel.onSave()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(b, c, a), side.document.pageIds())
        assertEquals(1, side.backs)
    }
}
