package io.gallero.sdk_wrapper.document.extensions

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.toBitmap

/***
 * Converts the uri to a bitmap.
 * If that fails for a file:// uri, falls back to decoding the image with the Gallero SDK FileIOProcessor.
 */
internal fun Uri.toBitmapWithDecoding(contentResolver: ContentResolver): Bitmap {
  return try {
    this.toBitmap(contentResolver)
  } catch (ex: Exception) {
    if (this.scheme != "file") {
      throw ex
    }
    // If the fallback also yields null, the original exception is thrown.
    SBDWrapper.fileIOProcessor.readImage(this, null)
      ?: throw ex
  }
}
