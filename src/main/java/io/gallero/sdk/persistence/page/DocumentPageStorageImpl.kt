/*
 * Maps a document id and a page id to the files that hold a page's images, and touches the disk
 * only when listing. Every path has the shape documentDir/pages/pageId/name, where DocumentStorage
 * supplies the document directory and name is an ImageType file name, optionally followed by the
 * configured format's extension through resolveFileName. Filtered previews add a filter-specific
 * name after the FILTERED_PREVIEW name, and getFilteredImagePreviews finds them again by substring
 * match. Nothing is cached, so each call follows the current settings and document directory.
 */
package io.gallero.sdk.persistence.page

import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.process.ImageFilterType

import java.io.File

class DocumentPageStorageImpl(
    private val pageStorageSettings: PageStorageSettings,
    private val documentStorage: DocumentStorage
) : DocumentPageStorage {
    override fun getDocumentImage(pageId: String, documentId: String) =
        getPageDir(pageId, documentId).resolve(resolveFileName(PageStorage.ImageType.DOCUMENT_IMAGE.fileName))

    override fun getDocumentImagePreview(pageId: String, documentId: String) =
        getPageDir(pageId, documentId).resolve(resolveFileName(PageStorage.ImageType.DOCUMENT_IMAGE_PREVIEW.fileName))

    override fun getFilteredImagePreview(
        pageId: String,
        documentId: String,
        parametricFilter: ParametricFilter
    ): File {
        // Legacy filters are named by their filter type's filterName and other filters by their
        // fully qualified class name, so two non-legacy filters of the same class map to one file
        // whatever their parameters.
        val imageTypeName = if (parametricFilter is LegacyFilter) {
            ImageFilterType.getByCode(parametricFilter.filterType).filterName
        } else {
            parametricFilter.javaClass.name
        }
        return getPageDir(pageId, documentId).resolve(
            resolveFileName(PageStorage.ImageType.FILTERED_PREVIEW.fileName + imageTypeName)
        )
    }

    /**
     * The match uses contains, so any file whose name includes the preview name anywhere is
     * returned, with or without an extension.
     */
    override fun getFilteredImagePreviews(pageId: String, documentId: String): List<File> {
        val files = getPageDir(pageId, documentId)
            .listFiles { _: File, name: String ->
                name.contains(PageStorage.ImageType.FILTERED_PREVIEW.fileName)
            }
        // listFiles returns null when the page directory is missing or cannot be read, and that
        // case becomes an empty list.
        return files?.toList() ?: listOf()
    }

    override fun getOriginalImage(pageId: String, documentId: String) =
        getPageDir(pageId, documentId).resolve(resolveFileName(PageStorage.ImageType.ORIGINAL_IMAGE.fileName))

    override fun getOriginalImagePreview(pageId: String, documentId: String) =
        getPageDir(pageId, documentId).resolve(resolveFileName(PageStorage.ImageType.ORIGINAL_IMAGE_PREVIEW.fileName))

    override fun getPageDir(pageId: String, documentId: String) =
        getPagesDirectory(documentId).resolve(pageId)

    override fun getPagesDirectory(documentId: String) =
        documentStorage.getDocumentDir(documentId).resolve("pages")

    /**
     * Returns the entry names in the pages folder as page ids, in whatever order the filesystem
     * gives; a missing folder makes list() return null, which becomes an empty list.
     */
    override fun getStoredPages(documentId: String) =
        getPagesDirectory(documentId).list()?.toList() ?: listOf()

    override fun getUnfilteredDocumentImage(pageId: String, documentId: String) =
        getPageDir(pageId, documentId).resolve(resolveFileName(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName))

    override fun getUnfilteredDocumentImagePreview(pageId: String, documentId: String) =
        getPageDir(pageId, documentId).resolve(resolveFileName(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName))

    /**
     * With the setting on, a type name N becomes N followed by imageFormat.formatExtension, and
     * with it off N is left unchanged; every getter goes through here, so switching the setting
     * changes which files are found.
     */
    private fun resolveFileName(imageTypeName: String): String =
        if (pageStorageSettings.addImageFileFormatExtension) {
            imageTypeName + pageStorageSettings.imageFormat.formatExtension
        } else {
            imageTypeName
        }
}
