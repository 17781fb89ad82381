/*
 * Page holds one page's metadata in a MutableStateFlow of PageData and looks up its image files on
 * demand through PageFileStorage and FileIOProcessor, keyed by the page uuid and the owning
 * document's uuid. Metadata setters pass their state change as a block to the injected
 * processAndSave function, while polygon, filter and rotation changes go through apply. Inside the
 * licence check, apply rewrites three stored images in turn: it rotates the original in place,
 * crops the unfiltered document from that rotated original, then filters and may downscale the
 * document from the unfiltered file. Only after all three are written does it update the page
 * state and the polygon, rotation and filter flows.
 */
package io.gallero.sdk.docprocessing

import androidx.core.net.toFile
import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import io.gallero.page.DocumentData
import io.gallero.page.PageData
import io.gallero.page.PageImageSource
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.document.DocumentDetectionStatus
import io.gallero.sdk.exceptions.files.FileAccessException
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.process.DocumentQuality
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.isDefault
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map
import licensing.LicenseFeature
import appcontext.AppContextHolder

class Page internal constructor(
    private val processAndSave: (() -> Unit) -> Unit,
    private val documentData: DocumentData,
    pageData: PageData,
    private val fileIOProcessor: FileIOProcessor,
    private val pageFileStorage: PageFileStorage,
) {
    /**
     * Every getter below reads this state, and changes replace the whole value through copy()
     * rather than mutating it.
     */
    private val pageDataState = MutableStateFlow(pageData)

    /**
     * A buffer of one lets tryEmit in apply return without suspending while a collector is busy;
     * with no collectors the event is dropped.
     */
    private val rotationEvents = MutableSharedFlow<ImageRotation>(extraBufferCapacity = 1)
    val rotationFlow: SharedFlow<ImageRotation> = rotationEvents

    /**
     * Seeded from the initial polygon and written afterwards only by apply.
     */
    private val polygonState = MutableStateFlow(pageData.polygon)
    val polygonFlow: Flow<List<PointF>> = polygonState

    /**
     * Written only by apply when filters are passed; the public filtersFlow reads pageDataState
     * instead.
     */
    private val filtersState = MutableStateFlow(pageData.filters)
    /**
     * Emits the filters of each new PageData, so a change to any other field emits the same list
     * again.
     */
    private val filtersFlowMapped: Flow<List<ParametricFilter>?> = pageDataState.map { it.filters }

    val documentDetectionStatus
        get() = pageDataState.value.documentDetectionStatus

    val documentFileUri
        get() = pageFileStorage.getImageURI(
            imageId = pageDataState.value.uuid,
            imageDocumentId = documentData.uuid,
            fileType = PageFileType.DOCUMENT,
        )

    /**
     * Null when storage gives no URI for the document image; otherwise whatever readImage returns.
     */
    val documentImage
        get() = documentFileUri?.let { fileIOProcessor.readImage(it) }

    val documentPreviewFileUri
        get() = pageFileStorage.getPreviewImageURI(
            imageId = pageDataState.value.uuid,
            imageDocumentId = documentData.uuid,
            fileType = PageFileType.DOCUMENT,
        )

    val documentPreviewImage
        get() = documentPreviewFileUri?.let { fileIOProcessor.readImage(it) }

    val documentQuality
        get() = pageDataState.value.documentQuality

    /**
     * Stored null filters read as an empty list here, while filtersFlow still emits the null.
     */
    val filters
        get() = pageDataState.value.filters ?: emptyList()

    val filtersFlow: Flow<List<ParametricFilter>?>
        get() = filtersFlowMapped

    val originalFileUri
        get() = pageFileStorage.getImageURI(
            imageId = pageDataState.value.uuid,
            imageDocumentId = documentData.uuid,
            fileType = PageFileType.ORIGINAL,
        )

    val originalImage
        get() = fileIOProcessor.readImage(originalFileUri)

    /**
     * Snapshot of the state with all four file URI fields filled from current storage lookups as
     * strings; toJson serialises this snapshot.
     */
    internal val pageData
        get() = pageDataState.value.copy(
            originalFileUri = originalFileUri.toString(),
            documentFileUri = documentFileUri.toString(),
            unfilteredDocumentFileUri = unfilteredDocumentFileUri.toString(),
            documentPreviewFileUri = documentPreviewFileUri.toString()
        )

    val polygon
        get() = pageDataState.value.polygon

    /**
     * Always NONE whatever setRotation received, because apply writes the rotation into the stored
     * original image.
     */
    val rotation
        get() = ImageRotation.NONE

    val source
        get() = pageDataState.value.source

    val unfilteredDocumentFileUri
        get() = pageFileStorage.getImageURI(
            imageId = pageDataState.value.uuid,
            imageDocumentId = documentData.uuid,
            fileType = PageFileType.UNFILTERED_DOCUMENT,
        )

    val unfilteredDocumentImage
        get() = unfilteredDocumentFileUri?.let { fileIOProcessor.readImage(it) }

    val uuid
        get() = pageDataState.value.uuid

    fun setDocumentDetectionStatus(value: DocumentDetectionStatus?) {
        processAndSave {
            pageDataState.value =
                pageDataState.value.copy(documentDetectionStatus = value)
        }
    }

    fun setDocumentQuality(value: DocumentQuality?) {
        processAndSave {
            pageDataState.value = pageDataState.value.copy(documentQuality = value)
        }
    }

    /**
     * Goes through apply, so it regenerates every page image, not just the filtered one.
     */
    fun setFilters(value: List<ParametricFilter>) {
        apply(filters = value)
    }

    fun setPolygon(value: List<PointF>) {
        // An empty list fails with IllegalStateException before any processing starts.
        check(value.isNotEmpty()) { "Polygon must not be empty" }
        apply(polygon = value)
    }

    fun setRotation(value: ImageRotation) {
        // Rotation is relative: each call rotates the stored original, which earlier calls have
        // already rotated.
        apply(newImageRotation = value)
    }

    fun setSource(value: PageImageSource?) {
        processAndSave {
            pageDataState.value = pageDataState.value.copy(source = value)
        }
    }

    fun toJson(): String = pageData.toJson().toString()

    internal fun createImageProcessor(bitmap: Bitmap): ImageProcessor {
        return ImageProcessor(bitmap)
    }

    // Reads the image through the file processor when encryption is on, otherwise from its path
    internal fun createImageProcessorFromUri(imageUri: Uri): ImageProcessor? {
        return if (fileIOProcessor.useEncryption) {
            // The androidx toFile extension accepts only file-scheme URIs and throws
            // IllegalArgumentException for others; a null read yields no processor.
            val imageBytes = fileIOProcessor.read(imageUri.toFile())
            imageBytes?.let { ImageProcessor(it) }
        } else {
            // Without encryption the processor loads straight from the path; a URI with no path
            // yields null.
            if (imageUri.path != null) ImageProcessor(imageUri.path!!) else null
        }
    }

    private fun rotationToDegrees(imageRotation: ImageRotation): Int {
        return when (imageRotation) {
            ImageRotation.NONE -> 0
            ImageRotation.CLOCKWISE_90 -> 90
            ImageRotation.CLOCKWISE_180 -> 180
            // Counterclockwise 90 equals 270 clockwise, so every result is a clockwise angle of 0,
            // 90, 180 or 270.
            ImageRotation.COUNTERCLOCKWISE_90 -> 270
        }
    }

    /**
     * The defaults keep the current values: NONE adds no rotation, and a null polygon or null
     * filters fall back to the stored ones.
     */
    fun apply(
        newImageRotation: ImageRotation = ImageRotation.NONE,
        polygon: List<PointF>? = null,
        filters: List<ParametricFilter>? = null,
    ) {
        // All work, including the state update, is inside the block passed to processAndSave; if
        // the ImageProcessing licence check fails, no file or state changes and nothing is thrown.
        processAndSave {
            // Check if we have an valid image processing related module in our license
            if (AppContextHolder.licenseManager()
                    .checkLicenseStatus(LicenseFeature.ImageProcessing)
            ) {
                val rotationDegree = rotationToDegrees(newImageRotation)
                val newPolygon = polygon
                    ?: pageDataState.value.polygon
                // The polygon turns by the same degrees as the image, so its points line up with
                // the rotated original; an empty polygon stays as it is.
                val rotatedPolygon = if (newPolygon.isNotEmpty()) {
                    PolygonHelper.rotatePolygon(newPolygon, rotationDegree)
                } else newPolygon

                // ORIGINAL

                val originalFileUri = pageFileStorage.getImageURI(
                    imageId = pageDataState.value.uuid,
                    imageDocumentId = documentData.uuid,
                    fileType = PageFileType.ORIGINAL,
                )
                // A missing path or missing file throws FileAccessException before any file is
                // written.
                if (originalFileUri?.path == null || !File(originalFileUri.path!!).exists())
                    throw FileAccessException("Original image does not exists for this page.")
                val originalImageProcessor =
                    createImageProcessorFromUri(originalFileUri) ?: throw BitmapAccessException(
                        "Unable to process the page"
                    )
                // Only rotation happens here: the default empty polygon and filter lists make
                // applyProcessing skip cropping and filtering.
                applyProcessing(originalImageProcessor, rotationDegree = rotationDegree)
                val rotatedBitmap = originalImageProcessor.processedBitmap()
                    ?: throw BitmapAccessException("Unable to process the page")

                // This overwrites the original file, so the next step reads the rotated image and
                // later calls rotate from this new baseline.
                pageFileStorage.setImageForId(
                    image = rotatedBitmap,
                    imageId = pageDataState.value.uuid,
                    imageDocumentId = documentData.uuid,
                    fileType = PageFileType.ORIGINAL
                )
                rotatedBitmap.recycle()

                // Unfiltered Document

                val rotatedOriginalImageProcessor =
                    createImageProcessorFromUri(originalFileUri) ?: throw BitmapAccessException(
                        "Unable to process the page"
                    )
                // Reads originalFileUri again, which now holds the rotated image, and crops it
                // with the rotated polygon.
                applyProcessing(
                    imageProcessor = rotatedOriginalImageProcessor,
                    polygon = rotatedPolygon
                )
                val unfilteredCroppedBitmap = rotatedOriginalImageProcessor.processedBitmap()
                    ?: throw BitmapAccessException("Unable to process the page")
                // Longest side of the cropped page, e.g. 3000 for a 3000x2000 crop; it is compared
                // with the document size limit below.
                val unfilteredCroppedDimensionSize =
                    maxOf(unfilteredCroppedBitmap.width, unfilteredCroppedBitmap.height)

                pageFileStorage.setImageForId(
                    image = unfilteredCroppedBitmap,
                    imageId = pageDataState.value.uuid,
                    imageDocumentId = documentData.uuid,
                    fileType = PageFileType.UNFILTERED_DOCUMENT
                )
                unfilteredCroppedBitmap.recycle()

                // Document

                val rotatedUnfilteredImageProcessor =
                    createImageProcessorFromUri(unfilteredDocumentFileUri) ?: throw BitmapAccessException(
                        "Unable to process the page"
                    )
                // Reads the unfiltered file just written, so filters always start from the plain
                // crop and never stack on earlier filtered output; if both the passed and the
                // stored filters are null, no filter runs.
                applyProcessing(
                    imageProcessor = rotatedUnfilteredImageProcessor,
                    filters = filters
                        ?: pageDataState.value.filters
                )
                var filteredCroppedBitmap = rotatedUnfilteredImageProcessor.processedBitmap()
                    ?: throw BitmapAccessException("Unable to process the page")

                // A limit of 0 turns off downscaling; e.g. with a limit of 2000 a longest side of
                // 3000 enters the branch, while 1800 skips it.
                if (documentData.documentImageSizeLimit != 0 &&
                    unfilteredCroppedDimensionSize != 0 &&
                    unfilteredCroppedDimensionSize > documentData.documentImageSizeLimit
                ) {
                    val limitedImageSizeProcessor = createImageProcessor(filteredCroppedBitmap)
                    filteredCroppedBitmap.recycle()

                    // Passing the size and limit again makes applyProcessing repeat the same
                    // comparison and then call resize(2000) in that example.
                    applyProcessing(
                        imageProcessor = limitedImageSizeProcessor,
                        imageSizeLimit = documentData.documentImageSizeLimit,
                        imageSize = unfilteredCroppedDimensionSize
                    )
                    filteredCroppedBitmap = limitedImageSizeProcessor.processedBitmap()
                        ?: throw BitmapAccessException("Unable to process the page")
                }

                pageFileStorage.setImageForId(
                    image = filteredCroppedBitmap,
                    imageId = pageDataState.value.uuid,
                    imageDocumentId = documentData.uuid,
                    fileType = PageFileType.DOCUMENT
                )
                filteredCroppedBitmap.recycle()

                // Reached only if every step above succeeded; an exception leaves the state as it
                // was, though files written earlier stay rewritten.
                pageDataState.value = pageDataState.value.copy(
                    polygon = rotatedPolygon,
                    filters = filters ?: pageDataState.value.filters
                )

                // With no rotation the polygon flow changes only when a polygon was passed
                // explicitly; with a rotation the event is always emitted and any non-empty
                // rotated polygon is published.
                if (newImageRotation == ImageRotation.NONE) {
                    if (polygon != null) polygonState.value = rotatedPolygon
                } else {
                    rotationEvents.tryEmit(newImageRotation)
                    if (rotatedPolygon.isNotEmpty()) polygonState.value = rotatedPolygon
                }

                if (filters != null) filtersState.value = filters
            }
        }
    }

    /**
     * Steps run in a fixed order (rotate, crop, filters, resize), and the same processor is
     * returned so callers can read processedBitmap().
     */
    private fun applyProcessing(
        imageProcessor: ImageProcessor,
        polygon: List<PointF>? = listOf(),
        rotationDegree: Int = 0,
        filters: List<ParametricFilter>? = listOf(),
        imageSizeLimit: Int = 0,
        imageSize: Int = 0
    ) = imageProcessor.run {
        if (rotationDegree != 0) rotate(rotationDegree)
        // Cropping is skipped for a null or empty polygon and for one where isDefault() is true.
        if (!polygon.isNullOrEmpty() && !polygon.isDefault()) crop(polygon)
        filters?.forEach { this.applyFilter(it) }
        if (imageSizeLimit != 0 && imageSize != 0 && imageSize > imageSizeLimit) {
            resize(imageSizeLimit)
        }
        this
    }
}
