/*
 * Saves a cropped medical certificate bitmap as a quality-100 JPEG with a random UUID name in the
 * medical certificate images directory, and emits the file path once when the flow is collected.
 */
package io.gallero.sdk.flutter.camera.usecase

import android.graphics.Bitmap
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take

class SaveCroppedMCUseCase(
    private val mcImageStorage: MedicalCertificateImageStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor
) {

    fun savePreviewFrame(previewFrame: Bitmap): Flow<String> {
        return flow {
            // The directory getter reads the preference path again here, so the location is fixed
            // at collection time, not when the flow is created.
            val imageFile =
                File(mcImageStorage.medicalCertificateImagesDirectory.path + "/" + UUID.randomUUID() + ".jpg")

            imageFileIOProcessor.writeImage(
                previewFrame,
                Bitmap.CompressFormat.JPEG,
                100,
                imageFile
            )
            emit(imageFile.path)

        }.take(1)
    }
}
