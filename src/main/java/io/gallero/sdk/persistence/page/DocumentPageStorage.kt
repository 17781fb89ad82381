/*
 * Resolves the image files and folders of pages that belong to stored documents. Every page lookup
 * takes both a page id and a document id, so the same page id can resolve under different
 * documents.
 */
package io.gallero.sdk.persistence.page

import io.gallero.sdk.imagefilters.ParametricFilter
import java.io.File

/**
 * The image files of the pages of stored documents, under each document's folder.
 */
interface DocumentPageStorage : PageStorage {
    fun getDocumentImage(pageId: String, documentId: String): File
    fun getDocumentImagePreview(pageId: String, documentId: String): File
    /**
     * Picks one preview per parametricFilter; getFilteredImagePreviews returns a list of files for
     * the whole page.
     */
    fun getFilteredImagePreview(pageId: String, documentId: String, parametricFilter: ParametricFilter): File
    fun getFilteredImagePreviews(pageId: String, documentId: String): List<File>
    fun getOriginalImage(pageId: String, documentId: String): File
    fun getOriginalImagePreview(pageId: String, documentId: String): File
    fun getPageDir(pageId: String, documentId: String): File
    fun getPagesDirectory(documentId: String): File
    fun getStoredPages(documentId: String): List<String>
    fun getUnfilteredDocumentImage(pageId: String, documentId: String): File
    fun getUnfilteredDocumentImagePreview(pageId: String, documentId: String): File
}
