package io.gallero.ocr

import android.graphics.Bitmap
import io.gallero.sdk.ocr.model.Page

/**
 * The native OCR engine: recognizeFromBitmap reads one image and gives its page, or null.
 */
class JniTldrOcrEngine {

    external fun recognizeFromBitmap(bitmap: Bitmap, imageOrientation: Int): Page?
}
