package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File

/**
 * Reads and writes images through the SDK's storage, encrypted or not.
 */
interface ImageFileIOProcessor {
    fun readImage(source: File, options: BitmapFactory.Options? = null): Bitmap
    fun readImage(sourceUri: Uri, options: BitmapFactory.Options? = null): Bitmap
    fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File)
}
