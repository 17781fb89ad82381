package app.acknowledgement

import analytics2.AnalyticsTracker
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.docscanner.ScanningHost
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.CameraAcknowledgement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The acknowledgement screen of the document flow: the page just snapped, which the user keeps or
 * takes again. The page id comes in the destination's "pageIdArg" argument.
 */
class AcknowledgementViewModel(
    private val analyticsTracker: AnalyticsTracker,
    val screenConfiguration: CameraAcknowledgement,
    val bottomBarBackgroundColor: GalleroColor,
    val topBarBackgroundColor: GalleroColor,
    private val baseViewModel: ScanningHost,
    private val backgroundDispatcher: CoroutineContext,
    arguments: Bundle,
) : ViewModel() {
    private val pageId: String? = arguments.getString("pageIdArg")

    /** The page's document image (the original one when it has none); null while loading or when the page is gone. */
    val pageImage = MutableStateFlow<Bitmap?>(null)

    init {
        viewModelScope.launch(backgroundDispatcher) {
            val page = pageId?.let { baseViewModel.document.pageWithId(it) } ?: return@launch
            pageImage.value = page.documentImage ?: page.originalImage
        }
    }

    /** Keeps the page; the flow goes on. */
    fun accept() {
        val id = pageId ?: return
        viewModelScope.launch { baseViewModel.onPageScanned(id) }
    }

    /** Drops the page and goes back to the camera. */
    fun retake() {
        val id = pageId ?: return
        viewModelScope.launch { baseViewModel.removePage2(id) }
    }
}
