package io.gallero.sdk_wrapper.document.extensions

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.configuration.json.JsonStorageImageFormat
import io.gallero.sdk_wrapper.document.SBDWrapper
import java.io.File
import java.util.Locale
import java.util.UUID

internal fun Bitmap.storeAsFile(destinationDirectory: File): Uri {
  // The when has no else branch, so adding a JsonStorageImageFormat constant without handling it
  // here stops compilation.
  return when (SBDWrapper.storageImageFormat) {
    JsonStorageImageFormat.JPG -> storeAsFile(destinationDirectory, Bitmap.CompressFormat.JPEG, SBDWrapper.storageImageQuality)
    JsonStorageImageFormat.PNG -> storeAsFile(destinationDirectory, Bitmap.CompressFormat.PNG, SBDWrapper.storageImageQuality)
  }
}

internal fun Bitmap.storeAsFile(destinationDirectory: File, compressFormat: Bitmap.CompressFormat, quality: Int): Uri {
  val uuid = UUID.randomUUID().toString()
  // The extension comes from the enum constant's name, so JPEG gives files ending in .jpeg and PNG
  // gives .png.
  val extension = compressFormat.toString().lowercase(Locale.ROOT)
  val fileName = "$uuid.$extension"
  val outputFile = File(destinationDirectory, fileName)

  SBDWrapper.fileIOProcessor.writeImage(this, compressFormat, quality, outputFile)

  return Uri.fromFile(outputFile)
}
