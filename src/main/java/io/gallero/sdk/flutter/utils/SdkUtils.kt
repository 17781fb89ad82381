/*
 * Helpers for the Flutter plugin that add four page file URIs to a page JSON object, load a Bitmap
 * from a file, content or base64 data URI, and turn hex color strings into Android color ints. The
 * page URI lookups run as coroutines in the caller's scope and are gathered before any key is
 * written. Images from file URIs can be rotated to match their EXIF orientation. Color parsing
 * falls back to a default string, which must itself parse.
 */
package io.gallero.sdk.flutter.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.util.Base64
import com.google.gson.JsonObject
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.util.FileChooserUtils
import io.gallero.sdk.util.bitmap.BitmapUtils
import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Looks up the image and preview URIs of the page image with [imageId] and adds them to [pageJson]
 *
 * The page file storage it is called on gives the URIs of the pages.
 */
suspend fun PageFileStorage.insertPageUris(coroutineScope: CoroutineScope, imageId: String, pageJson: JsonObject) = with(coroutineScope) {
    // All four lookups are started before any await, so they can overlap; an exception from any of
    // them surfaces at its await and no keys are written.
    val originalImageFileUriDeffered = async { getImageURI(imageId, PageFileType.ORIGINAL) }
    val documentImageFileUriDeffered = async { getImageURI(imageId, PageFileType.DOCUMENT) }
    val originalPreviewImageFileUriDeffered = async { getPreviewImageURI(imageId, PageFileType.ORIGINAL) }
    val documentPreviewImageFileUriDeffered = async { getPreviewImageURI(imageId, PageFileType.DOCUMENT) }
    fillPageJsonWithUris(
        pageJson,
        originalImageFileUriDeffered.await(),
        documentImageFileUriDeffered.await(),
        originalPreviewImageFileUriDeffered.await(),
        documentPreviewImageFileUriDeffered.await(),
    )
}

private suspend fun fillPageJsonWithUris(
    pageJson: JsonObject,
    originalImageFileUri: Uri,
    documentImageFileUri: Uri,
    originalPreviewImageFileUri: Uri,
    documentPreviewImageFileUri: Uri,
) = with(pageJson) {
    // Each URI is stored as its string form under a fixed key name.
    addProperty("originalImageFileUri", originalImageFileUri.toString())
    addProperty("documentImageFileUri", documentImageFileUri.toString())
    addProperty("originalPreviewImageFileUri", originalPreviewImageFileUri.toString())
    addProperty("documentPreviewImageFileUri", documentPreviewImageFileUri.toString())
}

@Throws(IOException::class, GeneralSecurityException::class)
internal fun prepareImageForImport(
    imageUri: Uri,
    context: Context,
    fixOrientation: Boolean = true,
    fileProcessor: FileIOProcessor
): Bitmap {
    val imageBitmap: Bitmap = when (imageUri.scheme) {
        ContentResolver.SCHEME_FILE -> {
            // The path from FileChooserUtils is preferred, and the raw URI path is used only when
            // it returns null.
            var path = FileChooserUtils.getPath(context, imageUri, fileProcessor)
            path = path ?: imageUri.path
            var bitmap: Bitmap? = null
            // Passing null options decodes the file with the decoder's default settings.
            val options: BitmapFactory.Options? = null
            if (path != null) {
                bitmap = BitmapUtils.decodeQuietly(path, options)
                if (bitmap == null) {
                    throw IOException("Could not load bitmap by given image file URI: $imageUri")
                }
            } else {
                throw IOException("Cant read image: unknown type of the path")
            }
            // EXIF data is read from the same path the bitmap was decoded from.
            if (fixOrientation) bitmap = fixOrientation(bitmap, path)

            bitmap
        }

        ContentResolver.SCHEME_CONTENT -> {
            val inputStream: InputStream? = context.contentResolver.openInputStream(imageUri)
            // The stream is closed by use once decoding finishes.
            inputStream.use { BitmapFactory.decodeStream(it) }
        }

        "data" -> {
            // The payload is taken as the text after the "base64," marker in the full URI string.
            val decodedImage =
                imageUri.toString().split("base64,")
            val decodedString: ByteArray =
                Base64.decode(decodedImage[1], Base64.NO_WRAP)
            BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        }

        else -> {
            // Any other scheme, such as http, is rejected rather than fetched.
            throw IOException("Cant read image: unknown type of the path")
        }
    }


    return imageBitmap
}


/**
 * Rotates [bitmap] by the angle given in the EXIF orientation of the image file at [imagePath]
 */
@Throws(IOException::class)
private fun fixOrientation(bitmap: Bitmap, imagePath: String): Bitmap {
    val exif = ExifInterface(imagePath)

    // A file with no orientation tag reads as ORIENTATION_NORMAL, which maps to 0 degrees.
    val rotationOrientation = exif.getAttributeInt(
        ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_NORMAL
    )

    val rotationAngle = exifToDegrees(rotationOrientation)
    val matrix = Matrix()

    // Every defined orientation, even NORMAL, goes through createBitmap; for example ROTATE_90
    // gives 90 degrees, and a 4000x3000 image comes back 3000x4000.
    if (rotationOrientation != ExifInterface.ORIENTATION_UNDEFINED) {
        matrix.preRotate(rotationAngle.toFloat())
        val adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        return adjustedBitmap
    }

    return bitmap
}

/**
 * Flipped and transposed orientations are not matched, so they fall to 0 degrees and get no
 * rotation.
 */
private fun exifToDegrees(exifOrientation: Int): Int {
    return when (exifOrientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}


/**
 * Returns the color parsed from [inputColor], or from [defaultColor] if [inputColor] is null, blank or can't be parsed.
 */
fun rgbAhexToColor(inputColor: String?, defaultColor: String): Int {
    // A blank input such as "  " is treated like null, so defaultColor is parsed.
    val color = (inputColor?.takeIf { it.isNotBlank() } ?: defaultColor)
    // If inputColor is non-blank but fails to parse, defaultColor is tried; if that also fails,
    // the !! throws.
    return tryToParseRGBAHexColor(color) ?: tryToParseRGBAHexColor(defaultColor)!!
}

/**
 * Any exception from building or converting the color becomes null, so callers can chain a
 * fallback with ?:.
 */
private fun tryToParseRGBAHexColor(colorString: String): Int? = try {
    GalleroColor(colorString, false).toAndroid()
} catch (e: Exception) {
    null
}
