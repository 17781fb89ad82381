/*
 * Decodes captured image bytes and rotates the bitmap if an orientation is given. It then writes
 * the result as a quality-100 JPEG under a random UUID name in the barcode images directory and
 * emits the path. Work happens per collection of the returned flow.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveBarcodeTakenPictureUseCase(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {
    fun saveTakenPicture(image: ByteArray, imageOrientation: Int = 0): Flow<String> {
        return flow {
            val imageFile = File(barcodeFileStorage.barcodeImagesDirectory.path + "/" + UUID.randomUUID() + ".jpg")
            val options = BitmapFactory.Options()
            // decodeByteArray returns null for bytes it cannot decode; the flow then fails with a
            // NullPointerException instead of emitting a path.
            var bitmap = BitmapFactory.decodeByteArray(image, 0, image.size, options)
            // The orientation is in degrees; for example 90 rotates a 4000x3000 bitmap into a
            // 3000x4000 one.
            if (imageOrientation != 0) {
                val matrix = Matrix()
                matrix.postRotate((imageOrientation).toFloat())
                // Passing false turns off bilinear filtering for the rotation.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
            }
            imageFileIOProcessor.writeImage(bitmap!!, Bitmap.CompressFormat.JPEG, 100, imageFile)
            emit(imageFile.path)
        }.take(1)
    }
}
