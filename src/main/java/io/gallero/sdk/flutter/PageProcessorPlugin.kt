/*
 * Answers the page-related channel calls by method name, running each handler's work on
 * Dispatchers.Default and replying on Dispatchers.Main. Page arguments arrive as maps, become
 * pages through toPage(gson), go through pageProcessor, and are serialized with toJson.
 * insertPageUris is then called on that JSON before it is sent back as a string. Some handlers do
 * their work inline; the others pass a nested or separate work object as the withContext block.
 * The SDK facade is resolved lazily and shared by every handler through the accessors below.
 */
package io.gallero.sdk.flutter

import android.content.Context
import android.graphics.Bitmap
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.flutter.utils.insertPageUris
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Answers the page calls on the SDK's channel. The nested classes handle single channel calls;
 * each answers its MethodChannel.Result exactly once, with success or an error.
 */
class PageProcessorPlugin(
  val context: Context,
  coroutineResultHandler: CoroutineResultHandler,
  galleroSDK: Lazy<GalleroSdkFacade>,
  val gson: Gson
) : ISdkSubplugin, ICoroutineActivityResultHandler by coroutineResultHandler {

  /**
   * Delegates to the Lazy passed in, so the facade is only created on first access, not when the
   * plugin is constructed.
   */
  val galleroSDK by galleroSDK

  /**
   * These getters read through the facade on every access, while ocrRecognizer below is cached
   * after its first read.
   */
  val pageProcessor: PageProcessor get() = galleroSDK.pageProcessor
  val ocrRecognizer by lazy { this.galleroSDK.documentStorage }
  val pageFileStorage: PageFileStorage get() = galleroSDK.pageFileStorage
  val fileIOProcessor: FileIOProcessor get() = galleroSDK.fileIOProcessor

  /**
   * Returns false only for method names not listed here; otherwise it suspends until the chosen
   * handler has replied and then returns true.
   */
  override suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
    when (call.method) {
      "refreshImageUris" -> refreshImageUris(call, result)
      "rotatePageClockwise" -> rotatePageClockwise(call, result)
      "applyImageFilter" -> applyImageFilter(call, result)
      "cropAndRotatePage" -> cropAndRotatePage(call, result)
      "createPdf" -> createPdf(call, result)
      "createPage" -> createPage(context, call, result)
      "createTiff" -> createTiff(call, result)
      "createPageWithImageBytes" -> createPageWithImageBytes(call, result)
      "detectDocument" -> detectDocument(call, result)
      "performOcr" -> performOcr(call, result)
      "getOcrConfig" -> getOcrConfigs(call, result)
      else -> return false
    }
    return true
  }

  /**
   * A missing "page" becomes an empty map and a missing "parametricFilters" becomes an empty list,
   * so applyFilter runs with no filters. Any Throwable, including a filter element that is not a
   * map, ends as an error reply.
   */
  private suspend fun applyImageFilter(call: MethodCall, methodResult: MethodChannel.Result) {
    withContext(Dispatchers.Default) {
      try {

        val pageArg: HashMap<String, Any?> =
          call.argument("page") ?: HashMap()
        val page = pageArg.toPage(gson)

        val parametricFiltersArg: Iterable<*> =
          call.argument<List<*>>("parametricFilters") ?: JsonArray()

        // Each filter arrives as a map and is converted through its JSON form
        val parametricFilters = parametricFiltersArg
          .map { element ->
            gson.fromJson(
              JSONObject(element as Map<*, *>).toString(),
              ParametricFilter::class.java
            )
          }
          .toList()

        val appliedPage = pageProcessor.applyFilter(
          page,
          parametricFilters
        )

        val jsonStr = appliedPage.toJson(gson)
        // Called before the reply is built, so whatever it adds to jsonStr is part of the string
        // sent back.
        pageFileStorage.insertPageUris(this, appliedPage.pageId, jsonStr)

        withContext(Dispatchers.Main) {
          methodResult.success(jsonStr.toString())
        }
      } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
          // The error code is the exception's simple class name, for example
          // "NullPointerException"; no details object is sent.
          methodResult.error(e.javaClass.simpleName, e.message, null)
        }
      }
    }
  }

  private suspend fun createPageWithImageBytes(
    call: MethodCall,
    methodResult: MethodChannel.Result
  ) {
    // The work object is itself the withContext block: it receives the CoroutineScope and answers
    // methodResult on its own, as do the handlers below.
    withContext(
      Dispatchers.Default,
      ImportBytesCoroutine(call, this, methodResult)
    )
  }

  private suspend fun createPage(context: Context, call: MethodCall, methodResult: MethodChannel.Result){
    withContext(
      Dispatchers.Default, ImportFileCoroutine(call, this, context, methodResult)
    )
  }

  private suspend fun createTiff(call: MethodCall, methodResult: MethodChannel.Result) {
    withContext(
      Dispatchers.Default,
      TiffGenerationCoroutine(call, this, methodResult)
    )
  }

  private suspend fun performOcr(call: MethodCall, methodResult: MethodChannel.Result) {
    withContext(
      Dispatchers.Default,
      RecognizeOcrCoroutine(call, this, methodResult)
    )
  }

  private suspend fun getOcrConfigs(call: MethodCall, result: MethodChannel.Result) {
    withContext(Dispatchers.Default) {
      try {
        // Reply shape: {"languageDataPath": "<outputDirectory path>", "installedLanguages": ["de",
        // ...]}, one entry per available language.
        val output = JsonObject()
        val languages = JsonArray()

        // Prefer the first language tag, fall back to the OCR blob tag
        ocrRecognizer.availableLanguages.map {
          it.languageTags.firstOrNull() ?: it.ocrBlobLanguageTag
        }.forEach {
          languages.add(it)
        }
        output.addProperty(
          "languageDataPath", ocrRecognizer.outputDirectory.path
        )
        output.add("installedLanguages", languages)

        withContext(Dispatchers.Main) { result.success(output.toString()) }

      } catch (e: Throwable) {
        withContext(Dispatchers.Main) { result.error(e.javaClass.simpleName, e.message, null) }
      }
    }
  }

  private suspend fun cropAndRotatePage(call: MethodCall, methodResult: MethodChannel.Result) {
    withContext(
      Dispatchers.Default,
      CropPageCoroutine(call, this, methodResult)
    )
  }

  private suspend fun createPdf(call: MethodCall, methodResult: MethodChannel.Result) {
    withContext(
      Dispatchers.Default,
      GeneratePdfCoroutine(call, this, methodResult)
    )
  }

  private suspend fun detectDocument(call: MethodCall, methodResult: MethodChannel.Result) {
    withContext(
      Dispatchers.Default,
      DetectPageCoroutine(call, this, methodResult)
    )
  }

  private suspend fun refreshImageUris(call: MethodCall, methodResult: MethodChannel.Result) {
    withContext(
      Dispatchers.Default,
      SavePages(call, this, methodResult)
    )
  }

  private suspend fun rotatePageClockwise(call: MethodCall, methodResult: MethodChannel.Result) {
    withContext(
      Dispatchers.Default,
      RotatePage(call, this, methodResult)
    )
  }

  // Ratio (never above 1) that fits the bitmap's longer side into the size limit's longer side
  fun calculateDownscaleRatio(
    originalImageSizeLimit: PageStorageProcessor.Configuration.Size,
    originalBitmap: Bitmap
  ): Float {
    // The numerator is converted to Float first to avoid integer division. Example: limit
    // 2000x1500 and bitmap 4000x3000 give 2000/4000 = 0.5; a 1000x800 bitmap gives 2.0, capped to
    // 1.
    val downscaleRatio = Math.min(
      1f,
      max(originalImageSizeLimit.width, originalImageSizeLimit.height).toFloat() / max(
        originalBitmap.width,
        originalBitmap.height
      )
    )
    return downscaleRatio
  }

    /**
     * Re-serializes every page in "pages" and adds its URIs, replying {"pages": [...]}. A missing
     * "pages" argument throws on the !! and is sent as an error reply.
     */
    class SavePages(private val call: MethodCall, private val plugin: PageProcessorPlugin, private val result: MethodChannel.Result) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(p1: CoroutineScope) = with(p1) {

            try {
                val rawPages = call.argument<List<HashMap<String, Any?>>>("pages")!!
                val jsonObjects = JsonArray()
                for (rawPage in rawPages) {
                    val page = rawPage.toPage(plugin.gson)
                    val jsonObject = page.toJson(plugin.gson)
                    plugin.pageFileStorage.insertPageUris(this, page.pageId, jsonObject)
                    jsonObjects.add(jsonObject)
                }
                val jsonResult = JsonObject().apply {
                    add("pages", jsonObjects)
                }
                withContext(Dispatchers.Main) {
                    result.success(jsonResult.toString())
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    result.error(e.javaClass.simpleName, e.message, null)
                }
            }
        }
    }

    /**
     * Turns the page rotationsCount times (1 when absent) and replies with the rotated page's
     * JSON; if toJson does not return a JsonObject, the cast throws and an error reply is sent.
     */
    class RotatePage(private val call: MethodCall, private val plugin: PageProcessorPlugin, private val result: MethodChannel.Result) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(p1: CoroutineScope) = with(p1) {
            try {
                val rawPage = call.argument<HashMap<String, Any?>>("page") ?: HashMap()
                val rotationsCount = call.argument<Int?>("rotationsCount") ?: 1
                val page = rawPage.toPage(plugin.gson)
                val processed = plugin.pageProcessor.rotate(page, rotationsCount)
                val jsonResult = processed.toJson(plugin.gson) as JsonObject
                plugin.pageFileStorage.insertPageUris(this, processed.pageId, jsonResult)
                withContext(Dispatchers.Main) {
                    result.success(jsonResult.toString())
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    result.error(e.javaClass.simpleName, e.message, null)
                }
            }
        }
    }
}
