/*
 * Manages page images on disk, where a page is a directory of image files keyed by page id. Path
 * lookup is delegated to LegacyPageStorage, and encoding, saving and preview generation go to
 * PageStorageProcessor. Decoding goes through FileIOProcessor. Each write of a full image also
 * rewrites the matching preview from the same input, while filtered previews are kept per page and
 * per filter. Removal works on whole page directories.
 */
package io.gallero.sdk.persistence.page.legacy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.page.PageImageSource
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import java.io.File

/**
 * Provides read & write operations on the file system for every [Page] instance:
 *  - creating Page
 *  - removing Page and all images
 *  - providing access to stored images of Page in particular resolutions (original, modified, preview)
 *  - setting images for an existing Page
 */
open class PageFileStorage(
        private val pageStorageProcessor: PageStorageProcessor,
        private val pageStorage: LegacyPageStorage,
        private val fileIOProcessor: FileIOProcessor
) {

    /**
     * Returns the full Page built by the processor; the overloads that return only the page id
     * delegate here.
     */
    fun add(image: ByteArray, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()): Page {
        return pageStorageProcessor.createPage(image, configuration)
    }

    fun add(image: Bitmap, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT()): Page {
        return pageStorageProcessor.createPage(image, configuration)
    }

    /**
     * A call such as add(bytes) resolves to this overload, not to the one above, because Kotlin
     * prefers the candidate that needs no default arguments; so the single-argument call returns a
     * String.
     */
    fun add(image: ByteArray): String {
        return add(image, PageStorageProcessor.Configuration.DEFAULT()).pageId
    }

    fun add(image: Bitmap): String {
        return add(image, PageStorageProcessor.Configuration.DEFAULT()).pageId
    }

    /**
     * Only pageImageSource is set by name, so every other Configuration field keeps its
     * constructor default.
     */
    fun add(image: ByteArray, pageImageSource: PageImageSource): String {
        val configuration = PageStorageProcessor.Configuration(pageImageSource = pageImageSource)
        return add(image, configuration).pageId
    }

    fun add(image: Bitmap, pageImageSource: PageImageSource): String {
        val configuration = PageStorageProcessor.Configuration(pageImageSource = pageImageSource)
        return add(image, configuration).pageId
    }

    // Image IO Operations

    fun setImageForId(image: ByteArray, existingPageId: String, type: PageFileType) {
        // The when has no else branch, so it covers every PageFileType; adding a constant breaks
        // compilation here and in each similar when until that constant is mapped.
        val targetFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId)
        }

        val previewTarget = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }

        // The preview is built from the passed bytes rather than re-read from targetFile, so the
        // two files come from the same input; both writes overwrite whatever is already there.
        pageStorageProcessor.saveByteArrayTo(targetFile, image)
        pageStorageProcessor.createPreviewTo(previewTarget, image)
    }

    fun setImageForId(image: Bitmap, existingPageId: String, type: PageFileType) {
        val targetFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId)
        }

        val previewTarget = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }

        // Same flow as the ByteArray version: the Bitmap is saved, then downscaled into the
        // preview file.
        pageStorageProcessor.saveBitmapTo(targetFile, image)
        pageStorageProcessor.createPreviewTo(previewTarget, image)
    }

    // Filters Operations

    fun generateAndSetFilteredPreviewForId(filteredImage: ByteArray, existingPageId: String, parametricFilter: ParametricFilter): Bitmap {
        // creates a preview from the already filtered image and stores it for the given filter
        val file = pageStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        // The caller gets back the Bitmap that createPreviewTo produced and stored, so it can show
        // the preview without reading the file again.
        return pageStorageProcessor.createPreviewTo(file, filteredImage)
    }

    fun generateAndSetFilteredPreviewForId(filteredImage: Bitmap, existingPageId: String, parametricFilter: ParametricFilter): Bitmap {
        // creates a preview from the already filtered image and stores it for the given filter
        val file = pageStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        return pageStorageProcessor.createPreviewTo(file, filteredImage)
    }

    fun setFilteredPreviewForId(filteredPreview: ByteArray, existingPageId: String, parametricFilter: ParametricFilter) {
        // we set an already filtered preview image, and save it as our preview (we have no information on the source image / is ignored)
        val file = pageStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        // The bytes are stored unchanged as the preview, with no resizing.
        pageStorageProcessor.saveByteArrayTo(file, filteredPreview)
    }

    fun setFilteredPreviewForId(filteredPreview: Bitmap, existingPageId: String, parametricFilter: ParametricFilter) {
        // we set an already filtered preview image, and save it as our preview (we have no information on the source image / is ignored)
        val file = pageStorage.getFilteredImagePreview(existingPageId, parametricFilter)
        pageStorageProcessor.saveBitmapTo(file, filteredPreview)
    }

    /**
     * Deletes each file in the page directory whose name holds the filtered-preview marker,
     * covering every filter at once; a missing page directory yields an empty list, and failed
     * deletions are not reported.
     */
    fun removeFilteredPreviewImages(pageId: String) {
        pageStorage.getFilteredImagePreviews(pageId).forEach {
            if (it.exists()) {
                it.delete()
            }
        }
    }

    /**
     * Gives the entry names of the pages directory, which are the page ids.
     */
    fun getStoredPages(): List<String> = pageStorage.getStoredPages()

    // Read Operations

    fun getImage(pageId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap {
        val targetFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(pageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(pageId)
        }

        return getImage(targetFile, options)
    }

    fun getPreviewImage(pageId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap {
        val targetFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(pageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(pageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(pageId)
        }

        return getImage(targetFile, options)
    }

    /**
     * The file is chosen by the filter as well as the page, so each filter has its own preview.
     */
    fun getFilteredPreviewImage(pageId: String, parametricFilter: ParametricFilter, options: BitmapFactory.Options? = null): Bitmap {
        val target = pageStorage.getFilteredImagePreview(pageId, parametricFilter)

        return getImage(target, options)
    }

    /**
     * The Uri only encodes the path; the file is not checked for existence.
     */
    fun getImageURI(pageId: String, type: PageFileType): Uri {
        return Uri.fromFile(
                when (type) {
                    PageFileType.ORIGINAL -> pageStorage.getOriginalImage(pageId)
                    PageFileType.DOCUMENT -> pageStorage.getDocumentImage(pageId)
                    PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(pageId)
                }
        )
    }

    fun getPreviewImageURI(pageId: String, type: PageFileType): Uri {
        return Uri.fromFile(
                when (type) {
                    PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(pageId)
                    PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(pageId)
                    PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(pageId)
                }
        )
    }

    fun getFilteredPreviewImageURI(pageId: String, parametricFilter: ParametricFilter): Uri {
        val file = pageStorage.getFilteredImagePreview(pageId, parametricFilter)
        return Uri.fromFile(file)
    }

    // Heavy Duty Operations

    fun remove(pageId: String): Boolean {
        // A missing directory counts as removed, so this returns true; otherwise deleteRecursively
        // returns false if any entry could not be deleted, and entries already removed stay gone.
        val pageDirectory = pageStorage.getPageDir(pageId)
        return if (!pageDirectory.exists()) true else pageDirectory.deleteRecursively()
    }

    fun removeAll(): Boolean {
        val pagesDirectory = pageStorage.getPagesDirectory()
        return if (!pagesDirectory.exists()) true else pagesDirectory.deleteRecursively()
    }

    /**
     * Only entries whose names match a given id are deleted; ids with no directory are skipped and
     * deletion results are ignored.
     */
    fun removeAll(pageIds: List<String>) {
        val pagesDirectory = pageStorage.getPagesDirectory()

        pagesDirectory.takeIf { it.exists() }
                ?.listFiles()
                ?.filter { pageIds.contains(it.name) }
                ?.forEach { it.deleteRecursively() }
    }

    /**
     * With an empty list every entry in the pages directory is deleted; a missing directory makes
     * listFiles return null, so nothing happens.
     */
    fun removeAllExcept(pageIds: List<String>) {
        pageStorage.getPagesDirectory().listFiles()
                ?.filter { !pageIds.contains(it.name) }
                ?.forEach { it.deleteRecursively() }
    }

    /**
     * Every read method in this class ends here, so all decoding goes through fileIOProcessor.
     */
    fun getImage(imageFile: File, options: BitmapFactory.Options? = null): Bitmap = fileIOProcessor.readImage(imageFile, options)
}
