/*
 * Shows one page's document file as a Coil image inside a zoomable layout. A double tap toggles
 * between minScale and maxScale, based on the zoom state's current scale. pageInset can fix the
 * image size.
 */
package app.ui.pageviewer

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import app.ui.compose.ImageData
import app.ui.compose.galleroImageFetcherFactory
import app.ui.zoomable.ZoomableLayout
import app.ui.zoomable.ZoomableState
import app.ui.zoomable.rememberZoomableState
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Precision
import io.gallero.sdk.docprocessing.Page

/**
 * contentPadding is the ZoomableState whose scale the double-tap lambda reads; by default it is
 * remembered with a maxScale of 18.
 */
@Composable
fun ZoomablePageImage(
    modifier: Modifier = Modifier,
    page: Page,
    contentPadding: ZoomableState = rememberZoomableState(maxScale = 18f),
    minScale: Float,
    maxScale: Float,
    pageInset: Size? = null
) {
    // Zoom target: back to minScale when zoomed in beyond it, otherwise maxScale
    val doubleTapScale = remember(contentPadding, minScale, maxScale) {
        { if (contentPadding.scale > minScale) minScale else maxScale }
    }

    // The state is passed to the layout, and the lambda reads its scale at the moment it is
    // called.
    ZoomableLayout(
        contentPadding,
        modifier,
        doubleTapScale = doubleTapScale,
        doubleTapOffset = DefaultOffsetProvider,
    ) {
        // pageInset is in pixels and is converted to dp with the current density; for example,
        // 1080 px at density 2.5 gives 432 dp.
        val imageModifier = Modifier.composed {
            if (pageInset != null) {
                val density = LocalDensity.current
                Modifier.size(
                    with(density) { pageInset.width.toDp() },
                    with(density) { pageInset.height.toDp() })
            } else {
                Modifier
            }
        }
        val context = LocalContext.current
        // This throws if the page has no document file URI.
        val fileUri = page.documentFileUri!!

        // ImageData models are loaded through galleroImageFetcherFactory. The request size is 4096
        // per side with inexact precision, so the decoded size may differ, and FillHeight scales
        // the image to the height.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(ImageData(uri = fileUri))
                .fetcherFactory(galleroImageFetcherFactory(), ImageData::class.java)
                .size(4096)
                .precision(Precision.INEXACT)
                .build(),
            contentDescription = "",
            modifier = imageModifier,
            contentScale = ContentScale.FillHeight,
        )
    }
}
