/*
 * Maps a page id, document id and PageFileType to a file through DocumentPageStorage, then decodes
 * that file with FileIOProcessor, wraps it as a file Uri, or overwrites it through
 * DocumentPageStorageProcessor. Creating a page is left entirely to the processor; the add
 * overloads only supply a default Configuration or build one from a PageImageSource. Removal works
 * on directories: a single page directory, a document's whole pages directory, or those children
 * of it whose names match (or do not match) a list of page ids. Full-size and preview reads use
 * separate path getters, and of all writes only a DOCUMENT write also rebuilds a preview.
 */
package io.gallero.sdk.persistence.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.annotation.VisibleForTesting
import io.gallero.sdk.util.FileUtils
import io.gallero.page.PageData
import io.gallero.page.PageImageSource
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import javax.crypto.NoSuchPaddingException

/**
 * Reads, writes and removes the image files of the pages that belong to a document.
 */
open class PageFileStorage(
    private val pageStorageProcessor: DocumentPageStorageProcessor,
    val pageStorage: DocumentPageStorage,
    private val fileIOProcessor: FileIOProcessor
) {
    /**
     * Decodes the full-size file for the given type; readImage does both the reading and any
     * decryption, so its crypto exceptions are declared here as well. A null options value is
     * passed through to the decoder unchanged.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchPaddingException::class)
    fun getImage(pageId: String, documentId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap {
        return when (type) {
            PageFileType.ORIGINAL ->
                fileIOProcessor.readImage(pageStorage.getOriginalImage(pageId, documentId), options)
            PageFileType.DOCUMENT -> {
                fileIOProcessor.readImage(pageStorage.getDocumentImage(pageId, documentId), options)
            }
            PageFileType.UNFILTERED_DOCUMENT -> {
                fileIOProcessor.readImage(pageStorage.getUnfilteredDocumentImage(pageId, documentId), options)
            }
        }
    }

    /**
     * Only builds a file Uri from the mapped path and does no I/O, so it neither checks that the
     * file exists nor throws the read exceptions.
     */
    fun getImageURI(imageId: String, imageDocumentId: String, fileType: PageFileType): Uri {
        return when (fileType) {
            PageFileType.ORIGINAL ->
                Uri.fromFile(pageStorage.getOriginalImage(imageId, imageDocumentId))
            PageFileType.DOCUMENT -> {
                Uri.fromFile(pageStorage.getDocumentImage(imageId, imageDocumentId))
            }
            PageFileType.UNFILTERED_DOCUMENT -> {
                Uri.fromFile(pageStorage.getUnfilteredDocumentImage(imageId, imageDocumentId))
            }
        }
    }

    /**
     * Mirrors getImage but resolves each type through the preview path getters, so it decodes the
     * smaller preview file rather than the full-size one.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchPaddingException::class)
    fun getPreviewImage(pageId: String, documentId: String, type: PageFileType, options: BitmapFactory.Options? = null): Bitmap {
        return when (type) {
            PageFileType.ORIGINAL ->
                fileIOProcessor.readImage(pageStorage.getOriginalImagePreview(pageId, documentId), options)
            PageFileType.DOCUMENT -> {
                fileIOProcessor.readImage(pageStorage.getDocumentImagePreview(pageId, documentId), options)
            }
            PageFileType.UNFILTERED_DOCUMENT -> {
                fileIOProcessor.readImage(pageStorage.getUnfilteredDocumentImagePreview(pageId, documentId), options)
            }
        }
    }

    /**
     * Like getImageURI, the Uri is built without checking whether the preview file exists.
     */
    fun getPreviewImageURI(imageId: String, imageDocumentId: String, fileType: PageFileType): Uri {
        return when (fileType) {
            PageFileType.ORIGINAL ->
                Uri.fromFile(pageStorage.getOriginalImagePreview(imageId, imageDocumentId))
            PageFileType.DOCUMENT -> {
                Uri.fromFile(pageStorage.getDocumentImagePreview(imageId, imageDocumentId))
            }
            PageFileType.UNFILTERED_DOCUMENT -> {
                Uri.fromFile(pageStorage.getUnfilteredDocumentImagePreview(imageId, imageDocumentId))
            }
        }
    }

    @VisibleForTesting
    @Throws(IOException::class)
    internal fun getStoredPages(documentId: String): List<String> {
        return pageStorage.getStoredPages(documentId)
    }

    @VisibleForTesting
    internal fun add(image: ByteArray, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId: String): PageData {
        return pageStorageProcessor.createPage(image, configuration, documentId)
    }

    /**
     * Lets callers pass the image and document id positionally; the explicit DEFAULT() argument
     * resolves to the ByteArray overload that takes a Configuration.
     */
    @VisibleForTesting
    internal fun add(image: ByteArray, documentId: String): PageData {
        return add(image, PageStorageProcessor.Configuration.DEFAULT(), documentId)
    }

    @VisibleForTesting
    internal fun add(image: Bitmap, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId: String): PageData {
        return pageStorageProcessor.createPage(image, configuration, documentId)
    }

    @VisibleForTesting
    internal fun add(image: Bitmap, documentId: String): PageData {
        return add(image, PageStorageProcessor.Configuration.DEFAULT(), documentId)
    }

    /**
     * Only pageImageSource is set, so every other Configuration field keeps its default value.
     */
    @VisibleForTesting
    internal fun add(image: ByteArray, pageImageSource: PageImageSource, documentId: String): PageData {
        return add(image, PageStorageProcessor.Configuration(pageImageSource = pageImageSource), documentId)
    }

    @VisibleForTesting
    internal fun add(image: Bitmap, pageImageSource: PageImageSource, documentId: String): PageData {
        return add(image, PageStorageProcessor.Configuration(pageImageSource = pageImageSource), documentId)
    }

    /**
     * Skips the id-to-path mapping and decodes whatever file it is given, with the same decryption
     * and exceptions as the id-based read.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchPaddingException::class)
    fun getImage(imageFile: File, options: BitmapFactory.Options? = null): Bitmap {
        return fileIOProcessor.readImage(imageFile, options)
    }

    /**
     * A missing page directory counts as a successful removal, so removing an unknown or already
     * removed page returns true; otherwise the result comes from FileUtils.delete.
     */
    @VisibleForTesting
    internal fun remove(pageId: String, documentId: String): Boolean {
        val pageDirectory = pageStorage.getPageDir(pageId, documentId)
        return if (!pageDirectory.exists()) true else FileUtils.delete(pageDirectory)
    }

    /**
     * Follows the same rule at document level: true when the pages directory is absent, otherwise
     * the result of deleting the whole directory.
     */
    @VisibleForTesting
    internal fun removeAll(documentId: String): Boolean {
        val pageDirectory = pageStorage.getPagesDirectory(documentId)
        return if (!pageDirectory.exists()) true else FileUtils.delete(pageDirectory)
    }

    @VisibleForTesting
    @Throws(IOException::class)
    internal fun removeAll(pageIds: List<String>, documentId: String) {
        // Each child of the pages directory is matched by its file name against the ids. For
        // example, ids [a, b] with children a, b and c delete a and b and keep c. listFiles can
        // return null, and the safe calls turn that into a no-op.
        val pageDirectory = pageStorage.getPagesDirectory(documentId)
        if (pageDirectory.exists()) {
            pageDirectory.listFiles()?.filter {
                pageIds.contains(it.name)
            }?.forEach {
                it.deleteRecursively()
            }
        }
    }

    @VisibleForTesting
    @Throws(IOException::class)
    internal fun removeAllExcept(pageIds: List<String>, documentId: String) {
        // The inverse selection: every child whose name is not in pageIds is deleted, so an empty
        // list clears the whole pages directory. There is no exists check here; a missing
        // directory makes listFiles return null, and nothing is deleted.
        val filesToDelete =
            pageStorage.getPagesDirectory(documentId).listFiles()?.filter {
                !pageIds.contains(it.name)
            }
        filesToDelete?.forEach {
            it.deleteRecursively()
        }

    }

    @VisibleForTesting
    internal fun setImageForId(image: Bitmap, imageId: String, imageDocumentId: String, fileType: PageFileType) {
        // Picks the full-size target file for the type; the same ids are then used to pick the
        // preview.
        val originalImageFile =
            when (fileType) {
                PageFileType.ORIGINAL -> pageStorage.getOriginalImage(imageId, imageDocumentId)
                PageFileType.DOCUMENT -> pageStorage.getDocumentImage(imageId, imageDocumentId)
                PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(imageId, imageDocumentId)
            }
        // Only DOCUMENT gets a preview rebuilt; writing an ORIGINAL or UNFILTERED_DOCUMENT image
        // leaves its preview file as it was.
        val previewImageFile =
            when (fileType) {
                PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(imageId, imageDocumentId)
                else -> null
            }
        // The full-size file is written first, and the preview is then made from the same
        // in-memory bitmap, not read back from disk.
        pageStorageProcessor.saveBitmapTo(originalImageFile, image)
        previewImageFile?.let { pageStorageProcessor.createPreviewTo(it, image) }
    }

    @VisibleForTesting
    @Throws(IOException::class)
    internal fun setImageForId(image: ByteArray, existingPageId: String, documentId: String, type: PageFileType) {
        val originalImageFile =
            when (type) {
                PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId, documentId)
                PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId, documentId)
                PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId, documentId)
            }
        val previewImageFile =
            when (type) {
                PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId, documentId)
                else -> null
            }
        pageStorageProcessor.saveByteArrayTo(originalImageFile, image)
        previewImageFile?.let { pageStorageProcessor.createPreviewTo(it, image) }
    }

    @VisibleForTesting
    internal fun add(imageUri: Uri, configuration: PageStorageProcessor.Configuration = PageStorageProcessor.Configuration.DEFAULT(), documentId: String): PageData {
        return pageStorageProcessor.createPage(imageUri, configuration, documentId)
    }

}
