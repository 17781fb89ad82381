/*
 * Exposes a native document data extractor. Each synchronized method takes the native handle from
 * runDisposing and passes it, with its input, to a private external function. Input can be a
 * Bitmap, an NV21 frame with an optional finder rectangle, or JPEG bytes, and verifyDocument
 * checks a list of GenericDocument parts. The configuration is cloned at construction and handed
 * to the native constructor. Bitmap and JPEG calls default to SINGLE_SHOT extraction, while NV21
 * frames default to LIVE.
 */
package io.gallero.documentdata

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.documentdata.DocumentDataExtractionMode
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentdata.DocumentVerificationReport
import io.gallero.sdk.genericdocument.entity.GenericDocument

class JniDocumentDataExtractor(parameters: DocumentDataExtractorConfiguration) : SelfDisposable() {
    internal val configuration = parameters.clone()

    /**
     * Unlike the document scanner, a zero handle from the native constructor is returned
     * unchanged; nothing here checks it.
     */
    override fun ctor() = ctor(configuration)

    override external fun dtor(nativeImplPtr: Long)

    @Throws(NullPointerException::class, IllegalStateException::class)
    private external fun ctor(parameters: DocumentDataExtractorConfiguration): Long

    @Synchronized
    fun clear() {
        // Runs the native clear on the current handle; the Kotlin-side configuration is left
        // untouched.
        runDisposing { ptr -> clearNative(ptr) }
    }
    private external fun clearNative(nativePtr: Long)


    @Synchronized
    fun extractFromBitmap(bitmap: Bitmap, orientation: Int, extractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.SINGLE_SHOT): DocumentDataExtractionResult {
        return runDisposing { ptr -> jniExtractFromBitmap(ptr, bitmap, orientation, extractionMode) }
    }
    private external fun jniExtractFromBitmap(nativePtr: Long, bitmap: Bitmap, orientation: Int, extractionMode: DocumentDataExtractionMode): DocumentDataExtractionResult

    @Synchronized
    fun extractFromNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int = 0,
                        extractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE, finderRect: Rect? = null): DocumentDataExtractionResult {
        // Orientation defaults to 0 and finderRect to null, so a camera frame needs only the data,
        // width and height.
        return runDisposing { ptr -> jniExtractFromNv21(ptr, nv21, width, height, orientation, extractionMode, finderRect) }
    }
    private external fun jniExtractFromNv21(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, extractionMode: DocumentDataExtractionMode, finderRect: Rect?): DocumentDataExtractionResult

    @Synchronized
    fun extractFromJpeg(jpeg: ByteArray, orientation: Int, extractionMode: DocumentDataExtractionMode = DocumentDataExtractionMode.SINGLE_SHOT): DocumentDataExtractionResult {
        return runDisposing { ptr -> jniExtractFromJpeg(ptr, jpeg, orientation, extractionMode) }
    }
    private external fun jniExtractFromJpeg(nativePtr: Long, jpeg: ByteArray, orientation: Int, extractionMode: DocumentDataExtractionMode): DocumentDataExtractionResult

    @Synchronized
    fun verifyDocument(documentParts: List<GenericDocument>): DocumentVerificationReport {
        // The whole list goes to native in a single call and yields one report.
        return runDisposing { ptr -> verifyDocumentNative(ptr, documentParts) }
    }
    private external fun verifyDocumentNative(nativePtr: Long, documentParts: List<GenericDocument>): DocumentVerificationReport

}
