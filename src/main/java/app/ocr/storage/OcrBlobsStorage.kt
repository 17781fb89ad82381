/*
 * Parses a stored OCR blobs path, defaulting to "ocr_blobs", into a Uri once, at construction.
 */
package app.ocr.storage

import android.content.SharedPreferences
import android.net.Uri

class OcrBlobsStorage(
    preferences: SharedPreferences
) {
    val mOcrBlobsUri: Uri = Uri.parse(
        preferences.getString(
            "GALLERO_SDK_OCR_BLOBS_PATH",
            "ocr_blobs"
        )
    )
}
