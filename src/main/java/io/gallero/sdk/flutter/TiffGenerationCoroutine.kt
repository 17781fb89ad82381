/*
 * Writes the document images of the requested pages into a new TIFF file and replies with that
 * file's URI. Page ids are read from the page maps, and their images are loaded concurrently from
 * the page file storage. The non-null bitmaps are then passed, together with the parsed TIFF
 * options, to the SDK's TIFF writer and recycled afterwards. The Flutter result receives either
 * the URI string or the error's class name and message on the main dispatcher.
 */
package io.gallero.sdk.flutter

import android.graphics.Bitmap
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.tiff.model.TiffGeneratorParameters
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class TiffGenerationCoroutine(
    val call: MethodCall, val plugin: PageProcessorPlugin, val result: MethodChannel.Result
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val pages: List<HashMap<String, Any?>> = call.argument("pages")!!

            // The options argument is converted with toString and parsed by Gson as
            // TiffGeneratorParameters, so its string form must be readable JSON; a missing
            // argument throws and is reported as an error.
            val tiffParametersJson = call.argument<Any>("options")!!.toString()
            val options: TiffGeneratorParameters =
                SBWrapper.gson.fromJson(tiffParametersJson, TiffGeneratorParameters::class.java)

            // One async job per page loads its image, and awaitAll keeps the results in page
            // order; a missing or non-String pageId throws. filterNotNull drops pages whose image
            // is null, so three pages with one missing image give two bitmaps.
            val bitmaps: List<Bitmap> = coroutineScope {
                pages.map {
                    async {
                        plugin.pageFileStorage.getImage(
                            it["pageId"] as String,
                            PageFileType.DOCUMENT
                        )
                    }
                }.awaitAll()
            }.filterNotNull()
            // A random UUID file name keeps each call from overwriting an earlier TIFF in the same
            // directory.
            val tiffFile = File(SBStorageUtils.tiffFilesDirectory, "${UUID.randomUUID()}.tiff")

            val tiffGenWrapper = plugin.galleroSDK.tiffStorage
            tiffGenWrapper.writeBitmaps(bitmaps.toTypedArray(), tiffFile, options)

            // Recycling frees pixel memory and has to come after writeBitmaps, because a recycled
            // bitmap can no longer be read.
            bitmaps.forEach {
                it.recycle()
            }

            withContext(Dispatchers.Main) {
                result.success(Uri.fromFile(tiffFile).toString())
            }
        } catch (t: Throwable) {
            withContext(Dispatchers.Main) {
                result.error(t::class.java.simpleName, t.message, null)
            }
        }
    }
}
