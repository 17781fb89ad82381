/*
 * Serves two Flutter method-channel calls: deleting a stored page and reading a file's contents
 * through the SDK's file I/O processor. onMethodCall picks a handler by method name and returns
 * false for any other name. Each handler does its work on the IO dispatcher, switches to Main
 * before replying, and turns thrown errors into error replies instead of propagating them. Page
 * maps from Dart are converted with a Gson that has custom adapters for page sizes, processor
 * sizes and parametric filters.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PageFileStoragePlugin(
    coroutineResultHandler: CoroutineResultHandler,
    galleroSDK: Lazy<GalleroSdkFacade>
) : ISdkSubplugin, ICoroutineActivityResultHandler by coroutineResultHandler {
    /**
     * The SDK facade is resolved on first use, and the two getters below read it again on every
     * access.
     */
    private val galleroSDK by galleroSDK
    /**
     * IDENTITY naming keeps field names unchanged, and this instance is the one passed to toPage.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .registerTypeAdapter(Page.Size::class.java, PageSizeAdapter())
        .registerTypeAdapter(PageStorageProcessor.Configuration.Size::class.java, PageProcessorSizeAdapter())
        .registerTypeAdapter(ParametricFilter::class.java, ParametricFilterTypeAdapter())
        .create()
    private val pageFileStorage get() = galleroSDK.pageFileStorage
    private val fileIOProcessor get() = galleroSDK.fileIOProcessor

    /**
     * Handlers are suspend calls, so their reply has already been sent by the time true is
     * returned.
     */
    override suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        when (call.method) {
            "deletePage" -> deletePage(call, result)
            "getDecryptedDataFromFile" -> getDecryptedDataFromFile(call, result)
            else -> return false
        }
        return true
    }

    private suspend fun getDecryptedDataFromFile(call: MethodCall, methodResult: MethodChannel.Result) {
        withContext(Dispatchers.IO) {
            try {
                val imageFileUri = call.argument<String>("fileUri")

                if (imageFileUri.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        methodResult.error("SdkParamException", "imageFileUri is null or empty", null)
                    }
                } else {
                    val fileUriPath = Uri.parse(imageFileUri)?.path!!
                    val file = File(fileUriPath)

                    if (!file.exists()) {
                        withContext(Dispatchers.Main) {
                            methodResult.error("FileAccessException", "\"File not found", null)
                        }
                    } else {
                        // Whatever read returns goes straight to success, so its type must be one
                        // the channel codec can encode.
                        val decryptedData = fileIOProcessor.read(file)
                        withContext(Dispatchers.Main) {
                            methodResult.success(decryptedData)
                        }
                    }
                }
            } catch (t: Throwable) {
                withContext(Dispatchers.Main) {
                    methodResult.error("RuntimeException", "error decoding image from file", null)
                    // The exception is logged after the error reply, still on Main.
                    LoggerProvider.getLogger().logException(t)
                }
            }
        }
    }

    private suspend fun deletePage(call: MethodCall, methodResult: MethodChannel.Result) {
        withContext(Dispatchers.IO) {
            try {
                // A missing "page" argument becomes an empty map, so conversion still runs instead
                // of failing here.
                val pageMap = call.argument<HashMap<String, Any?>>("page") ?: HashMap()
                val page = pageMap.toPage(gson)
                // A null pageId is passed as an empty string, and the reply depends only on the
                // boolean remove returns.
                if (pageFileStorage.remove(page.pageId ?: "")) {
                    withContext(Dispatchers.Main) {
                        methodResult.success("")
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        methodResult.error("PageException", "Could not delete page", null)
                    }
                }
            } catch (t: Throwable) {
                withContext(Dispatchers.Main) {
                    // Conversion and storage exceptions both end here under the same code and
                    // message.
                    methodResult.error("PageException", "error getting page params", null)
                }
            }
        }
    }
}
