package document.reorder

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.ReorderPagesScreenConfiguration
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import pages.PagesHost

/** A page as the reorder grid shows it: its id and the uri of its preview image. */
data class ReorderPage(val id: String, val url: Uri)

/**
 * The reorder screen's state: the document's pages in the order the user has dragged them to.
 * The new order reaches the document only on [onSave]; going back leaves it as it was.
 */
class ReorderPagesViewModel(
    screenConfiguration: ReorderPagesScreenConfiguration,
    val bottomBarBackgroundColor: GalleroColor,
    val topBarBackgroundColor: GalleroColor,
    private val pagesHost: PagesHost,
    private val backgroundDispatcher: CoroutineContext,
) : ViewModel() {

    val configuration: ReorderPagesScreenConfiguration = screenConfiguration

    private val pagesState = MutableStateFlow(
        pagesHost.document.pages.map { ReorderPage(it.uuid, it.documentPreviewFileUri) },
    )
    val pages: StateFlow<List<ReorderPage>> = pagesState

    /** Moves the page at [from] to [to] (an index in the list after the page is taken out). */
    fun onPagePositionChanged(from: Int, to: Int) {
        pagesState.value = pagesState.value.toMutableList().apply { add(to, removeAt(from)) }
    }

    /** Hands the new order to the host and leaves the screen. */
    fun onSave() {
        viewModelScope.launch(backgroundDispatcher) {
            pagesHost.sortPages(pagesState.value.map { it.id })
            pagesHost.goBack()
        }
    }
}
