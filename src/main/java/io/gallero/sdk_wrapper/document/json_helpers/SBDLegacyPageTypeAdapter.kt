/*
 * Serialises legacy Page objects through a flat wrapper data class that Gson can handle. Writing
 * copies the page's fields into SBDLegacyPageWrapper, adds file URIs looked up in
 * SBDWrapper.legacyPageFileStorage and emits the result through SBWrapper.gson. Reading parses the
 * object into the same wrapper and rebuilds a Page from it. The URI fields and pageImageSource are
 * produced on write but are not used when a Page is rebuilt.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import android.graphics.PointF
import androidx.annotation.Keep
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.core.net.toFile
import io.gallero.page.PageImageSource
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.withHash

@Instrumented
class SBDLegacyPageTypeAdapter : TypeAdapter<Page>() {

    /**
     * Under default Gson naming the property names become the JSON keys; documentImageFileUri and
     * documentPreviewImageFileUri match the companion constants.
     */
    @Keep
    data class SBDLegacyPageWrapper(
            val pageId: String,
            val polygon: List<PointF>,
            val detectionResult: DocumentDetectionStatus,
            val pageImageSource: PageImageSource,
            val filter: ImageFilterType,
            val parametricFilters: List<ParametricFilter>?,
            val documentImageSizeLimit: Page.Size?,
            val originalImageFileUri: String,
            val documentImageFileUri: String?,
            val originalPreviewImageFileUri: String,
            val documentPreviewImageFileUri: String?
    ) {

        /**
         * A null parametricFilters becomes an empty list and a null size limit becomes a default
         * Page.Size(); pageImageSource and the URI strings are not passed on.
         */
        fun toNativePage(): Page {
            return Page(pageId,
                    polygon,
                    detectionResult,
                    filter,
                    parametricFilters ?: listOf(),
                    documentImageSizeLimit ?: Page.Size())
        }

        companion object {
            fun fromNativePage(page: Page): SBDLegacyPageWrapper {
                val originalImageFileUri = SBDWrapper.legacyPageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
                val originalPreviewImageFileUri = SBDWrapper.legacyPageFileStorage.getPreviewImageURI(page.pageId, PageFileType.ORIGINAL)
                // The document image URI is kept only if its file exists, so a page without that
                // file writes null; toFile needs a file-scheme URI.
                val documentImageFileUri = SBDWrapper.legacyPageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT).let {
                    if (it.toFile().exists()) {
                        it
                    } else {
                        null
                    }
                }
                // The document preview is looked up only when the document image exists, so both
                // are null together.
                val documentPreviewImageFileUri = if (documentImageFileUri != null) {
                    SBDWrapper.legacyPageFileStorage.getPreviewImageURI(page.pageId, PageFileType.DOCUMENT)
                } else {
                    null
                }
                return SBDLegacyPageWrapper(
                    page.pageId,
                    page.polygon,
                    page.detectionStatus,
                    page.pageImageSource,
                    page.filter,
                    page.parametricFilters,
                    page.documentImageSizeLimit,
                    originalImageFileUri.withHash(),
                    documentImageFileUri?.withHash(),
                    originalPreviewImageFileUri.withHash(),
                    documentPreviewImageFileUri?.withHash()
                )
            }
        }

    }

    override fun read(reader: JsonReader?): Page? =
            reader?.let {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    return@let null
                }

                val jsonObject = JsonParser.parseReader(reader).asJsonObject
                // Parsing into a tree first lets SBWrapper.gson bind the wrapper, and a non-object
                // value makes asJsonObject throw.
                SBWrapper.gson.fromJson(jsonObject, SBDLegacyPageWrapper::class.java).toNativePage()
            }

    override fun write(writer: JsonWriter?, value: Page?) {
        // A null page gives null JSON and is written as a JSON null.
        val page = value?.let { value.let { SBDLegacyPageWrapper.fromNativePage(it) } }
        val json = page?.let { SBWrapper.gson.toJson(it) }
        json?.let { writer?.jsonValue(it) } ?: writer?.nullValue()
    }

    // expose imageUri constants  to outer world
    companion object {
        /**
         * These equal the wrapper's property names for the document URIs, so other code can find
         * those entries in the written JSON.
         */
        const val DOCUMENT_IMAGE_FILE_URI_KEY = "documentImageFileUri"
        const val DOCUMENT_PREVIEW_IMAGE_FILE_URI_KEY = "documentPreviewImageFileUri"
    }
}
