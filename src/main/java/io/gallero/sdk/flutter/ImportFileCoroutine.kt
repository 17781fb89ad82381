/*
 * Imports a page from an image file URI sent over a Flutter method channel, run as a suspending
 * block given its coroutine scope. The URI string is parsed and loaded into a bitmap by
 * prepareImageForImport with orientation fixing requested. The bitmap is then saved to the
 * plugin's page file storage with the original-image scale and the detection flag. Without
 * detection, the stored original is read back, downscaled to the document limit when needed and
 * stored as the document image. Replies go through ImportFileSuccess or ImportFileError on the
 * main thread; unlike the byte import, failures here are not logged.
 */
package io.gallero.sdk.flutter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.insertPageUris
import io.gallero.sdk.flutter.utils.prepareImageForImport
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportFileCoroutine(
    private val call: MethodCall,
    private val plugin: PageProcessorPlugin,
    private val context: Context,
    private val result: MethodChannel.Result,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            // Absent arguments take defaults rather than failing at this point; any later throw is
            // answered by the catch at the end.
            val originalImageFileUri = call.argument<String>("originalImageFileUri") ?: ""
            val shouldDetectDocument = call.argument<Boolean>("shouldDetectDocument") ?: false
            val originalImageSizeLimit =
                call.argument<HashMap<String, Any?>>("originalImageSizeLimit")?.toPageProcessorSizeConfig(plugin.gson)
                    ?: PageStorageProcessor.Configuration.Size()
            // The original limit and the document limit are independent, so each can fall back to
            // a default Size on its own.
            val documentImageSizeLimit =
                call.argument<HashMap<String, Any?>>("documentImageSizeLimit")?.toPageProcessorSizeConfig(plugin.gson)
                    ?: PageStorageProcessor.Configuration.Size()
            // import the image file
            val uri = Uri.parse(originalImageFileUri)
            val bitmap: Bitmap = prepareImageForImport(uri, context, fixOrientation = true, plugin.fileIOProcessor)
            // save the image in the Page File Storage
            val originalImageScalingRatio = plugin.calculateDownscaleRatio(originalImageSizeLimit, bitmap)
            val page: Page = plugin.pageFileStorage.add(
                bitmap,
                PageStorageProcessor.Configuration(
                    createDocument = shouldDetectDocument,
                    documentImageSizeLimit = documentImageSizeLimit,
                    imageScale = originalImageScalingRatio,
                )
            )
            // without detection, the (downscaled) original image is stored as the document image
            if (!shouldDetectDocument) {
                // Reading the stored original back means the document size check runs on what
                // storage actually kept; a null result skips writing the document image.
                var origBitmap =
                    plugin.pageFileStorage.getImage(
                        pageId = page.pageId,
                        type = PageFileType.ORIGINAL
                    )
                if (origBitmap != null) {
                    val documentImageScalingRatio =
                        plugin.calculateDownscaleRatio(documentImageSizeLimit, origBitmap)
                    // A ratio under 1.0 shrinks both sides: 0.25 on a 2000x1000 original yields
                    // 500x250, while 1.0 or above leaves the size unchanged.
                    if (documentImageScalingRatio < 1.0) {
                        val matrix = Matrix()
                        matrix.postScale(
                            documentImageScalingRatio,
                            documentImageScalingRatio
                        )
                        origBitmap = Bitmap.createBitmap(
                            origBitmap, 0, 0, origBitmap.width, origBitmap.height, matrix, false
                        )
                    }
                    plugin.pageFileStorage.setImageForId(
                        origBitmap,
                        page.pageId,
                        PageFileType.DOCUMENT,
                    )
                }
            }
            val resultPage = page.toJson(plugin.gson)
            // The page URIs are added to resultPage in place, which must happen before that object
            // is sent.
            plugin.pageFileStorage.insertPageUris(coroutineScope, page.pageId, resultPage)
            // Flutter expects channel results on the main thread, so both replies switch context
            // first.
            withContext(Dispatchers.Main) {
                ImportFileSuccess(result, resultPage).invokeWith(coroutineScope)
            }
        } catch (throwable: Throwable) {
            // Any Throwable, not only exceptions, ends up as an error reply here.
            withContext(Dispatchers.Main) {
                ImportFileError(result, throwable).invokeWith(coroutineScope)
            }
        }
    }
}
