/*
 * Writes a preview bitmap as a JPEG at quality 100 to a new UUID-named file in the barcode images
 * directory, then emits that file's path. The flow is cold, so nothing is written until it is
 * collected, and each collection writes a new file.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.graphics.Bitmap
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveBarcodePreviewFrameUseCase(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {

    fun savePreviewFrame(previewFrame: Bitmap): Flow<String> {
        return flow {
            val imageFile = File(barcodeFileStorage.barcodeImagesDirectory.path + "/" + UUID.randomUUID() + ".jpg")
            imageFileIOProcessor.writeImage(previewFrame, Bitmap.CompressFormat.JPEG, 100, imageFile)
            emit(imageFile.path)
        }.take(1)
    }
}
