package app.review

import android.graphics.BitmapFactory
import androidx.compose.animation.core.Animatable
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import androidx.core.net.toFile
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The rotation a review page shows while its rotation is applied: each [rotate] turns the image a
 * quarter further and scales it so that, turned, it still fits where it was laid out; [reset]
 * goes back to the page as stored.
 */
class HashHelper(
    private val scope: CoroutineScope,
    val index: Int = 0,
    private val page: Page,
    private val fileIOProcessor: FileIOProcessor,
) {
    val rotation = Animatable(0f)
    val scale = Animatable(1f)
    private var layoutSize = IntSize.Zero

    suspend fun onLayout(coordinates: LayoutCoordinates) {
        layoutSize = coordinates.size
    }

    suspend fun rotate() {
        val target = rotation.targetValue + 90f
        scope.launch { rotation.animateTo(target) }
        scale.animateTo(fitScale(target))
    }

    suspend fun reset() {
        rotation.snapTo(0f)
        scale.snapTo(1f)
    }

    // Upright the image is fitted into the layout; turned a quarter, its fitted width and height
    // swap and it is scaled down until it fits again.
    private fun fitScale(degrees: Float): Float {
        if ((degrees / 90f).toInt() % 2 == 0 || layoutSize.width == 0 || layoutSize.height == 0) return 1f
        val image = imageSize() ?: return 1f
        val fit = minOf(layoutSize.width / image.width.toFloat(), layoutSize.height / image.height.toFloat())
        val fittedWidth = image.width * fit
        val fittedHeight = image.height * fit
        return minOf(layoutSize.width / fittedHeight, layoutSize.height / fittedWidth)
    }

    private fun imageSize(): IntSize? {
        val file = page.documentPreviewFileUri?.toFile() ?: return null
        if (!file.exists()) return null
        val bytes = fileIOProcessor.read(file)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        return if (options.outWidth > 0 && options.outHeight > 0) IntSize(options.outWidth, options.outHeight) else null
    }
}
