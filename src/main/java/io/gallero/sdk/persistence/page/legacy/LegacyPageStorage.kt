package io.gallero.sdk.persistence.page.legacy

import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.PageStorage
import java.io.File
import java.io.IOException

/**
 * Page storage interface.
 */
interface LegacyPageStorage: PageStorage {
    /** Get all page IDs of all stored pages in the storage.  */
    @Throws(IOException::class)
    fun getStoredPages() : List<String>

    /** Get the page directory for a particular page ID  */
    @Throws(IOException::class)
    fun getPageDir(pageId: String) : File

    /** Get the directory where all pages are stored  */
    @Throws(IOException::class)
    fun getPagesDirectory() : File

    /**
     * Get the source image's file reference for the original source image.
     * NOTE: The original source image is not filtered.
     */
    @Throws(IOException::class)
    fun getOriginalImage(pageId: String)  : File

    /**
     * Get the preview image's file reference for the original source image.
     * NOTE: The original source image is not filtered.
     */
    @Throws(IOException::class)
    fun getOriginalImagePreview(pageId: String)  : File

    /** Get the detected and unfiltered document image.  */
    @Throws(IOException::class)
    fun getUnfilteredDocumentImage(pageId: String)  : File

    /** Get the scaled down preview image of the unfiltered document image.  */
    @Throws(IOException::class)
    fun getUnfilteredDocumentImagePreview(pageId: String)  : File

    /** Get the actual document image file reference  */
    @Throws(IOException::class)
    fun getDocumentImage(pageId: String)  : File

    /** Get the scaled down preview image of the current document image  */
    @Throws(IOException::class)
    fun getDocumentImagePreview(pageId: String)  : File

    /** Get the list of filter preview files for a given page  */
    @Throws(IOException::class)
    fun getFilteredImagePreviews(pageId: String)  : List<File>

    /**
     * Get the scaled down preview image for a particular filter.
     * @param pageId the page ID
     * @param parametricFilter the filter
     */
    @Throws(IOException::class)
    fun getFilteredImagePreview(pageId: String, parametricFilter: ParametricFilter)  : File
}
