/*
 * Maps a blob type to its path in the bundled assets, then expands it into Blob pairs. Each pair
 * joins a destination under the storage strategy with a source in the assets.
 */
package blobstore

import android.content.res.AssetManager

import app.ocr.storage.OcrBlobsStorage

import io.gallero.sdk.persistence.BlobStoreStrategy

import java.io.File
import java.io.IOException

import model.Blob

class BlobFileResolver(
    private val blobStoreStrategy: BlobStoreStrategy,
    private val blobsStorage: OcrBlobsStorage,
    private val assetManager: AssetManager
) {

    /**
     * OCR_BLOBS takes its path from the string form of the OCR storage Uri, and every other type
     * uses its own filename.
     */
    fun resolveFile(type: BlobType): File {
        return if (type == BlobType.OCR_BLOBS) {
            File(blobsStorage.mOcrBlobsUri.toString())
        } else {
            File(type.filename)
        }
    }

    @Throws(IOException::class)
    fun listBlobs(blobType: BlobType): Collection<Blob> {
        val localParentPath = resolveFile(blobType).path
        val userParentPath = blobStoreStrategy.getLocalFileFor(blobType)

        // Suppose a folder type's asset path "ocr" lists "eng.traineddata". The result holds one
        // Blob of the strategy's directory joined with that name, paired with
        // "ocr/eng.traineddata". A null listing gives an empty set.
        return if (blobType.isFolder) {
            val files: MutableSet<Blob> = HashSet()
            val paths = assetManager.list(localParentPath)
            paths?.forEach { filename ->
                files.add(
                    Blob(
                        File(userParentPath, filename).path,
                        File(localParentPath, filename).path
                    )
                )
            }
            files
        } else {
            setOf(Blob(userParentPath.path, localParentPath))
        }
    }
}
