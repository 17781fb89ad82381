/*
 * Copies bundled asset blobs to their local paths and, through the storage strategy, gives the
 * local file for each model or data blob type. writeBlob first asks isSameAsAsset whether the
 * local copy already matches the asset by length. Only if it doesn't does it create the parent
 * directory and copy the asset. The OCR data directory is listed to report which languages are
 * present, and is created on demand.
 */
package blobstore

import android.content.res.AssetManager
import android.net.Uri

import io.gallero.sdk.exceptions.files.blobManager.BlobsDirectoryException
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException
import java.util.EnumSet

import model.Blob
import ocr.Language

class BlobFileManager(
    private val blobStoreStrategy: BlobStoreStrategy,
    private val assetManager: AssetManager,
    private val blobFactory: BlobFileResolver
) {
    private val logger = LoggerProvider.getLogger()

    @Throws(BlobsDirectoryException::class)
    private fun ensureParentDirectory(blob: Blob) {
        val parentFile = File(blob.localPath).parentFile
        if (!parentFile.exists() && !parentFile.mkdirs())
            throw BlobsDirectoryException("Can't create destination directory")
    }

    /**
     * The source is opened as an asset through the path part of the parsed Uri. When the Uri has
     * no path, the let yields null and nothing is copied.
     */
    @Throws(IOException::class)
    private fun copyFromUri(blob: Blob, uri: Uri) =
        uri.path?.let { path -> assetManager.open(path).copyToFileAndClose(File(blob.localPath)) }

    /**
     * Throws IOException when the asset named by the blob's source can't be opened, since
     * isSameAsAsset opens it before anything is written.
     */
    @Throws(IOException::class)
    fun writeBlob(blob: Blob) {
        if (isSameAsAsset(blob)) {
            return
        }
        // The parent directory must exist before the copy can create the target file.
        ensureParentDirectory(blob)

        val sourceUri = Uri.parse(blob.source)
        copyFromUri(blob, sourceUri)
    }

    /**
     * Each plain file in the OCR data directory adds a language when fromCode accepts its name
     * without the extension; for example "eng.traineddata" counts only if "eng" is accepted.
     * Subdirectories and unknown codes are skipped. A missing directory, where listFiles returns
     * null, gives an empty set.
     */
    fun listOcrDataTypes(): Set<Language> {
        val ocrDataTypes = EnumSet.noneOf(Language::class.java)
        val children = blobStoreStrategy.ocrDataDirectory.listFiles()

        children?.forEach { child ->
            if (!child.isDirectory) {
                Language.fromCode(child.nameWithoutExtension)?.let { ocrDataTypes.add(it) }
            }
        }

        return ocrDataTypes
    }

    /**
     * Each of these getters asks the strategy again on every access, so the File returned always
     * follows the strategy's current mapping for that BlobType.
     */
    @get:Throws(IOException::class)
    val banksDataFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.BANKS_DATA)

    @get:Throws(IOException::class)
    val barcodeBinarizationModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_BINARIZATION_MODEL)

    @get:Throws(IOException::class)
    val barcodeScanningModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_SCANNING_MODEL)

    @get:Throws(IOException::class)
    val blurEstimatorModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.BLUR_ESTIMATOR_MODEL)

    @get:Throws(IOException::class)
    val checkDigitRecognitionModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.CHECK_DIGIT_RECOGNITION_MODEL)

    @get:Throws(IOException::class)
    val dcFormModelsFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.DC_FORM_MODELS)

    @get:Throws(IOException::class)
    val docDetectorModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.DOC_DETECTOR_MODEL)

    @get:Throws(IOException::class)
    val filterPredictionModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.FILTER_PREDICTION_MODEL)

    @get:Throws(IOException::class)
    val idcardScannerModelsFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.IDCARD_SCANNER_MODELS)

    @get:Throws(IOException::class)
    val imageProcessorModelsFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.IMAGE_PROCESSOR_MODELS)

    @get:Throws(IOException::class)
    val mrzCascadeFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.MRZ_CASCADE)

    @get:Throws(IOException::class)
    val mrzTraineddataFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.MRZ_TRAINEDDATA)

    /**
     * Unlike listOcrDataTypes, this creates the directory when it is absent and throws
     * BlobsDirectoryException if mkdirs fails.
     */
    fun getOcrDataDirectory(): File {
        val dataDir = blobStoreStrategy.ocrDataDirectory
        if (!dataDir.exists() && !dataDir.mkdirs())
            throw BlobsDirectoryException("Can't get OCR blobs directory")

        return dataDir
    }

    @get:Throws(IOException::class)
    val textPatternScannerModelsFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.TEXT_PATTERN_SCANNER_MODELS)

    /**
     * The local copy counts as current only when it exists and its length equals the byte count
     * the asset stream reports as available. The finally block closes the stream even if the
     * comparison throws.
     */
    @Throws(IOException::class)
    fun isSameAsAsset(blob: Blob): Boolean {
        val target = File(blob.localPath)
        val inputStream = assetManager.open(blob.source)
        try {
            return target.exists() && inputStream.available().toLong() == target.length()
        } finally {
            inputStream.close()
        }
    }
}
