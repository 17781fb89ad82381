/*
 * Imports a page from raw image bytes sent over a Flutter method channel, run as a suspending
 * block that receives its coroutine scope. Arguments are read with defaults, and the bytes are
 * decoded into a bitmap. The plugin's page file storage then stores that bitmap with the
 * original-image scale and the detection flag. When detection is off, the stored original is read
 * back, shrunk to the document size limit if needed and saved as the page's document image. The
 * page JSON, completed with its file URIs, or any throwable is then handed to ImportBytesSuccess
 * or ImportBytesError on the main thread.
 */
package io.gallero.sdk.flutter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.flutter.utils.insertPageUris
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportBytesCoroutine(
    private val call: MethodCall,
    private val plugin: PageProcessorPlugin,
    private val result: MethodChannel.Result,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            // Missing arguments get defaults here instead of failing; anything that throws later
            // in this block is answered by the catch below.
            val originalImageBytes = call.argument<ByteArray>("originalImageBytes") ?: ByteArray(0)
            val shouldDetectDocument = call.argument<Boolean>("shouldDetectDocument") ?: false
            // An absent size map falls back to a default Size configuration; the two limits stay
            // separate, one for the stored original and one for the document image.
            val originalImageSizeLimit =
                call.argument<HashMap<String, Any?>>("originalImageSizeLimit")?.toPageProcessorSizeConfig(plugin.gson)
                    ?: PageStorageProcessor.Configuration.Size()
            val documentImageSizeLimit =
                call.argument<HashMap<String, Any?>>("documentImageSizeLimit")?.toPageProcessorSizeConfig(plugin.gson)
                    ?: PageStorageProcessor.Configuration.Size()
            // decode the image bytes
            val options = BitmapFactory.Options()
            val bitmap: Bitmap = BitmapFactoryInstrumentation.decodeByteArray(
                originalImageBytes,
                0,
                originalImageBytes.size,
                options
            )
            // The ratio is measured against the freshly decoded bitmap and passed to storage as
            // imageScale.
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
                // The original is re-read from storage rather than reusing the decoded bitmap, so
                // the document limit is checked against the stored image; if storage returns
                // nothing, no document image is written.
                var origBitmap =
                    plugin.pageFileStorage.getImage(
                        pageId = page.pageId,
                        type = PageFileType.ORIGINAL
                    )
                if (origBitmap != null) {
                    val documentImageScalingRatio =
                        plugin.calculateDownscaleRatio(documentImageSizeLimit, origBitmap)
                    // Only ratios below 1.0 resize: 0.5 on a 4000x3000 original gives a 2000x1500
                    // document image, while a ratio of 1.0 or more stores the original at its own
                    // size.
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
            // The URIs are written into the same JSON object that is replied with, so this has to
            // finish before the success reply is built.
            plugin.pageFileStorage.insertPageUris(coroutineScope, page.pageId, resultPage)
            // Flutter expects MethodChannel.Result to be answered on the main thread, hence the
            // switch away from the worker context before replying.
            withContext(Dispatchers.Main) {
                ImportBytesSuccess(result, resultPage).invokeWith(coroutineScope)
            }
        } catch (throwable: Throwable) {
            // Catching Throwable means errors as well as exceptions from any step above answer the
            // call instead of leaving it pending.
            withContext(Dispatchers.Main) {
                ImportBytesError(result, throwable).invokeWith(coroutineScope)
            }
        }
    }

}
