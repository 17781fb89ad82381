/*
 * Turns images referenced by an Intent into upright bitmaps whose longest side is at most 4096
 * pixels. getUrisFromIntent collects the URIs. decodeBitmapFromUri opens each URI twice, first to
 * read the EXIF orientation and then to decode pixels, and passes the result to
 * rotateAndScaleBitmap. The ImageUtils object forwards to these top-level functions.
 */
package image

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.content.Context
import android.graphics.BitmapFactory
import java.io.IOException

/**
 * Any other value maps to 0, meaning no rotation; this includes ORIENTATION_UNDEFINED and the
 * flipped or transposed orientations.
 */
fun exifOrientationToDegrees(exifOrientation: Int) = when(exifOrientation){
    ExifInterface.ORIENTATION_ROTATE_90 -> 90
    ExifInterface.ORIENTATION_ROTATE_180 -> 180
    ExifInterface.ORIENTATION_ROTATE_270 -> 270
    else -> 0
}

fun getUrisFromIntent(data: Intent) : List<Uri?> {
    // Multi-select results come in clipData, and items without a URI are dropped. Otherwise the
    // list holds data as its single element, which may be null.
    return if(data.clipData != null) {
        val clipData = data.clipData
        val count = clipData?.itemCount ?: 0
        (0 until count).mapNotNull { index ->
            clipData?.getItemAt(index)?.uri
        }
    } else {
        listOf(data.data)
    }
}

fun decodeBitmapFromUri(
    uri : Uri,
    contentResolver: ContentResolver,
    onException : (IOException) -> Unit,
) : Bitmap? {
    return try {
        val orientation = contentResolver
            .openInputStream(uri)
            .use {
                exifOrientationToDegrees(
                    ExifInterface(it!!).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED
                    )
                )
            }

        // A fresh stream is opened because use closed the one read for EXIF.
        val imageBitmap = contentResolver
            .openInputStream(uri)
            .use { BitmapFactory.decodeStream(it) }

        // decodeStream yields null when the data can't be decoded
        return imageBitmap?.rotateAndScaleBitmap(orientation)
    } catch (e : IOException) {
        // Only IOException reaches the callback, after which the function returns null.
        onException(e)
        null
    }
}

fun Bitmap.rotateAndScaleBitmap(rotationTargetDegree: Int): Bitmap {
    val bitmapWidth = width
    val bitmapHeight = height
    val matrix = Matrix()
    val needRotation = rotationTargetDegree != 0
    val needScaling = (bitmapWidth > 4096) || (bitmapHeight > 4096)

    if (!needRotation && !needScaling) {
        // Returns the same instance rather than a copy.
        return this
    }

    if (needRotation) {
        // Rotation is about the centre, and createBitmap shifts the rotated bounds to the origin,
        // so 90 or 270 degrees swaps width and height.
        matrix.setRotate(
            rotationTargetDegree.toFloat(),
            bitmapWidth.toFloat() / 2,
            bitmapHeight.toFloat() / 2
        )
    }

    if (needScaling) {
        val biggestSideSize = if (bitmapWidth > bitmapHeight) bitmapWidth else bitmapHeight
        // Example: for a 6000x3000 bitmap the factor is 4096/6000, about 0.683, giving 4096x2048.
        val newSize = 4096.0f / biggestSideSize
        matrix.postScale(newSize, newSize)
    }

    return Bitmap.createBitmap(
        this,
        0,
        0,
        bitmapWidth,
        bitmapHeight,
        matrix,
        false
    )
}

/** The helpers above as their callers name them. */
object ImageUtils {
    fun getUrisFromIntent(data: Intent): List<Uri?> = image.getUrisFromIntent(data)

    fun rotateAndScaleBitmap(bitmap: Bitmap, rotationTargetDegree: Int): Bitmap =
        bitmap.rotateAndScaleBitmap(rotationTargetDegree)

    fun decodeBitmap(uri: Uri, context: Context, onException: (IOException) -> Unit): Bitmap? =
        decodeBitmapFromUri(uri, context.contentResolver, onException)
}
