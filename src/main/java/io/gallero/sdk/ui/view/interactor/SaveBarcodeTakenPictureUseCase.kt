package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import java.io.File
import java.util.UUID

/**
 * Stores a picture the barcode camera took, turned upright, as a JPEG in the barcode images folder.
 */
class SaveBarcodeTakenPictureUseCase(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
) {
    operator fun invoke(image: ByteArray, imageOrientation: Int): File {
        val decoded = BitmapFactory.decodeByteArray(image, 0, image.size)
        val upright = if (imageOrientation % 360 == 0) decoded else
            Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(imageOrientation.toFloat()) }, true)
        val file = File(barcodeFileStorage.barcodeImagesDirectory, "${UUID.randomUUID()}.jpg")
        imageFileIOProcessor.writeImage(upright, Bitmap.CompressFormat.JPEG, JPEG_QUALITY, file)
        return file
    }

    private companion object {
        const val JPEG_QUALITY = 90
    }
}
