/*
 * Defines the on-disk layout of pages: every image lives at pagesDirectory/pageId/typeName,
 * optionally followed by the configured format extension. Subclasses supply only
 * getPagesDirectory; every path lookup and listing is derived from it.
 */
package io.gallero.sdk.persistence.page.legacy

import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.PageStorage
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.process.ImageFilterType
import java.io.File

abstract class PageStorageBase(protected val pageStorageSettings: PageStorageSettings) : LegacyPageStorage {

    fun pagesDirectory(): File = getPagesDirectory()

    /**
     * With addImageFileFormatExtension on, the name gets imageFormat.formatExtension appended;
     * otherwise the bare type name is the file name.
     */
    private fun withImageExtension(imageTypeName: String): String {
        return if (pageStorageSettings.addImageFileFormatExtension) "$imageTypeName${pageStorageSettings.imageFormat.formatExtension}"
        else imageTypeName
    }

    override fun getOriginalImage(pageId: String): File = getPagesDirectory().resolve(pageId).resolve(withImageExtension(PageStorage.ImageType.ORIGINAL_IMAGE.fileName))

    override fun getOriginalImagePreview(pageId: String): File = getPagesDirectory().resolve(pageId).resolve(withImageExtension(PageStorage.ImageType.ORIGINAL_IMAGE_PREVIEW.fileName))

    override fun getDocumentImage(pageId: String): File = getPagesDirectory().resolve(pageId).resolve(withImageExtension(PageStorage.ImageType.DOCUMENT_IMAGE.fileName))

    override fun getDocumentImagePreview(pageId: String): File = getPagesDirectory().resolve(pageId).resolve(withImageExtension(PageStorage.ImageType.DOCUMENT_IMAGE_PREVIEW.fileName))

    /**
     * Legacy filters are named through ImageFilterType by code; any other filter uses its class
     * name, so all instances of one class map to the same file whatever their parameters. The
     * extension goes after the filter name.
     */
    override fun getFilteredImagePreview(pageId: String, parametricFilter: ParametricFilter): File {
        val filterName = if (parametricFilter is LegacyFilter) {
            ImageFilterType.getByCode(parametricFilter.filterType).filterName
        } else {
            parametricFilter.javaClass.name
        }

        return getPagesDirectory().resolve(pageId).resolve(withImageExtension(PageStorage.ImageType.FILTERED_PREVIEW.fileName + filterName))
    }

    override fun getFilteredImagePreviews(pageId: String): List<File> {
        val pageDirectory = getPagesDirectory().resolve(pageId)
        if (!pageDirectory.exists()) {
            return emptyList()
        }

        // listFiles returns null on an I/O error, and orEmpty turns that into an empty list.
        return pageDirectory.listFiles(::isFilteredPreview)?.toList().orEmpty()
    }

    override fun getUnfilteredDocumentImage(pageId: String): File = getPagesDirectory().resolve(pageId).resolve(withImageExtension(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE.fileName))

    override fun getUnfilteredDocumentImagePreview(pageId: String): File = getPagesDirectory().resolve(pageId).resolve(withImageExtension(PageStorage.ImageType.UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName))

    /**
     * Every entry name is returned, including plain files; a missing directory makes list return
     * null, which yields an empty list.
     */
    override fun getStoredPages(): List<String> = getPagesDirectory().list()?.toList().orEmpty()

    override fun getPageDir(pageId: String): File = getPagesDirectory().resolve(pageId)

    companion object {
        // The (File, String) signature fits FilenameFilter; the marker may appear anywhere in the
        // name.
        private fun isFilteredPreview(file: File, name: String) = name.contains(PageStorage.ImageType.FILTERED_PREVIEW.fileName)
    }

}
