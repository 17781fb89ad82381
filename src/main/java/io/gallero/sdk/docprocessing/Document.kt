package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toFile
import io.gallero.page.DocumentData
import io.gallero.page.PageData
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.PageStorageProcessor
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlin.io.OnErrorAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class Document private constructor(
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    private val fileIOProcessor: FileIOProcessor,
    documentId: String,
    documentImageSizeLimit: Int,
) {

    /**
     * Holds the current page order. Each change assigns a new list, so pagesFlow collectors see
     * every update.
     */
    @InternalGalleroApi
    private val pagesState: MutableStateFlow<List<Page>> = MutableStateFlow(listOf())

    @InternalGalleroApi
    val pagesFlow: StateFlow<List<Page>> = pagesState

    @InternalGalleroApi
    val pages: List<Page>
        get() = pagesState.value

    private var documentData = DocumentData(
        uuid = documentId,
        creationTimestamp = System.currentTimeMillis(),
        pages = listOf(),
        documentImageSizeLimit = documentImageSizeLimit,
        pdfURI = Uri.fromFile(documentStorage.getDocumentPdfFile(documentId)).path ?: "",
        tiffURI = Uri.fromFile(documentStorage.getDocumentTiffFile(documentId)).path ?: "",
    )

    var documentImageSizeLimit: Int
        get() = documentData.documentImageSizeLimit
        set(value) {
            runWithLock {
                documentData.documentImageSizeLimit = value
            }
            // Runs after the lock is released. Any page work that goes back through processAndSave
            // takes the same non-reentrant mutex and must not start inside runWithLock.
            pages.forEach { it.apply() }
        }

    var creationTimeStamp: Long
        get() = documentData.creationTimestamp
        set(value) = runWithLock {
            documentData.creationTimestamp = value
        }

    var uuid: String
        get() = documentData.uuid
        set(value) = renameDocumentDir(value)

    /** Returns the document PDF file URI. */
    val pdfUri: Uri
        get() = Uri.fromFile(documentStorage.getDocumentPdfFile(uuid))

    /** Returns the document TIFF file URI. */
    val tiffUri: Uri
        get() = Uri.fromFile(documentStorage.getDocumentTiffFile(uuid))

    /**
     * Returns the current amount of pages in this document.
     */
    val pageCount: Int
        get() = pages.count()

    /**
     * Creates a new document with a random UUID and the default image size limit.
     * No existing JSON is loaded.
     */
    @InternalGalleroApi
    constructor(
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
    ) : this(documentStorage, pageFileStorage, fileIOProcessor, UUID.randomUUID().toString(), DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT)

    /**
     * Creates a new document with a random UUID and the given image size limit.
     * No existing JSON is loaded.
     */
    @InternalGalleroApi
    constructor(
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        documentImageSizeLimit: Int,
    ) : this(documentStorage, pageFileStorage, fileIOProcessor, UUID.randomUUID().toString(), documentImageSizeLimit)

    /**
     * Creates a document with the specified UUID and loads it synchronously from its JSON file.
     * If [createIfNotExist] is true and there is no JSON file yet, it is written.
     */
    @InternalGalleroApi
    constructor(
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        documentId: String,
        createIfNotExist: Boolean = false,
        documentImageSizeLimit: Int,
    ) : this(documentStorage, pageFileStorage, fileIOProcessor, documentId, documentImageSizeLimit) {
        // The returned value is ignored. If no JSON exists and createIfNotExist is false, the
        // document stays empty under documentId and no file is written.
        loadSync(createIfNotExist = createIfNotExist)
    }

    /**
     * Adds a new page to the document from the given image and returns it.
     *
     * @param image raw image data to add as a page.
     * @return The added page.
     *
     * @see Page
     */
    fun addPage(image: ByteArray): Page {
        return runWithLock {
            val pageData = pageFileStorage.add(image, createPageConfiguration(), documentData.uuid)
            createPage(pageData).also {
                pagesState.value += it
            }
        }
    }

    /**
     * Adds a new page to the document from the given image and returns it.
     *
     * @param image Bitmap to add as a page.
     * @return The added page.
     *
     * @see Page
     */
    fun addPage(image: Bitmap): Page {
        return runWithLock {
            val pageData = pageFileStorage.add(image, createPageConfiguration(), documentData.uuid)
            createPage(pageData).also { pagesState.value += it }
        }
    }

    /**
     * Adds a new page to the document from the given image URI and returns it.
     * Make sure you have a valid read permission for the given URI.
     *
     * @param imageUri Image URI to add as a page.
     * @return The added page.
     *
     * @see Page
     */
    fun addPage(imageUri: Uri): Page {
        return runWithLock {
            val pageData = pageFileStorage.add(imageUri, createPageConfiguration(), documentData.uuid)
            createPage(pageData).also { pagesState.value += it }
        }
    }

    private fun <T> runSynchronized(run: () -> T): T {
        // runBlocking blocks the calling thread until the mutex is acquired and the block
        // finishes.
        return runBlocking {
            mutex.withLock {
                run()
            }
        }
    }

    private fun <T> processAndSave(run: () -> T): T {
        return runWithLock(run)
    }

    /**
     * Every mutation goes through here so the JSON file is rewritten under the same lock as the
     * change. An early return@runWithLock still writes the JSON. An exception thrown by the block
     * skips writeJson.
     */
    private fun <T> runWithLock(run: () -> T): T {
        return runSynchronized {
            run().also {
                writeJson()
            }
        }
    }

    private fun createPage(pageData: PageData): Page {
        return Page(::processAndSave, documentData, pageData, fileIOProcessor, pageFileStorage)
    }

    /**
     * Appends a page created from the given page data and saves the document.
     */
    private fun addPageData(pageData: PageData): Page {
        return runWithLock {
            createPage(pageData).also { pagesState.value += it }
        }
    }

    /**
     * Clones this document by creating a copy of it with a new UUID. All pages of the document are cloned as well.
     *
     * If this document is encrypted, then the cloned document will be encrypted as well.
     *
     * @return new cloned document.
     */
    fun clone(): Document {
        val newDocumentId = UUID.randomUUID().toString()

        // Retries with another random UUID until no directory with that id exists.
        return if (documentStorage.getDocumentDir(newDocumentId).exists()) {
            // Unlikely to happen, more like a hypothetical scenario.
            clone()
        } else {
            duplicate(newUuid = newDocumentId, overwrite = false)
        }
    }

    /**
     * Duplicates this document by creating a deep-copy of it. All pages within the document are cloned as well.
     *
     * Note that all pages are retained, including filters.
     * If this document is encrypted, then the cloned document will be encrypted as well.
     *
     * @param newUuid The UUID of the cloned document. If not provided, a new UUID will be generated.
     * @param overwrite If true, the contents in the new document directory will be overwritten if it already exists.
     *
     * @return A duplicated instance of this document.
     */
    fun duplicate(newUuid: String = UUID.randomUUID().toString(), overwrite: Boolean = true): Document {
        val clonedDocDir = documentStorage.getDocumentDir(newUuid)
        val originalDocDir = documentStorage.getDocumentDir(uuid)

        // Copy the document directory itself, without its content
        originalDocDir.copyTo(clonedDocDir, overwrite = overwrite)

        val pdfFile = pdfUri.toFile()
        val tiffFile = tiffUri.toFile()

        // No JSON exists yet in the new directory and createIfNotExist is false, so this yields an
        // empty document with the new id. Nothing has been written yet at this point.
        val duplicate = Document(
            documentStorage = documentStorage,
            pageFileStorage = pageFileStorage,
            fileIOProcessor = fileIOProcessor,
            documentId = newUuid,
            createIfNotExist = false,
            documentImageSizeLimit = documentImageSizeLimit
        )
        // The assignment keeps the same value. Going through runWithLock writes the duplicate's
        // first JSON file.
        duplicate.runWithLock { duplicate.documentData.uuid = newUuid }

        // PDF and TIFF files are copied only when they exist. A missing export is not an error.
        if (fileIOProcessor.useEncryption) {
            if (pdfFile.exists()) pdfFile.copyTo(duplicate.pdfUri.toFile(), overwrite = overwrite)
            if (tiffFile.exists()) tiffFile.copyTo(duplicate.tiffUri.toFile(), overwrite = overwrite)
        } else {
            if (pdfFile.exists()) fileIOProcessor.copy(pdfFile, duplicate.pdfUri.toFile())
            if (tiffFile.exists()) fileIOProcessor.copy(tiffFile, duplicate.tiffUri.toFile())
        }

        // Each copied page gets a fresh UUID. Its image URIs are rebuilt for the new page and
        // document ids, and `!!` throws if a URI has no path. addPageData rewrites the duplicate's
        // JSON once per page.
        for (page in pages) {
            val newPageId = UUID.randomUUID().toString()
            val newPageDir = pageFileStorage.pageStorage.getPageDir(newPageId, newUuid)

            if (fileIOProcessor.useEncryption) {
                pageFileStorage.pageStorage.getPageDir(page.uuid, uuid).copyRecursively(newPageDir, overwrite = overwrite)
            } else if (!pageFileStorage.pageStorage.getPageDir(page.uuid, uuid).copyRecursively(
                    target = newPageDir,
                    overwrite = overwrite,
                    fileIOProcessor = fileIOProcessor,
                )
            ) {
                throw IOException("Page directory could not be copied to: ${newPageDir.absolutePath}")
            }

            val duplicatedPage = page.pageData.copy(
                uuid = newPageId,
                originalFileUri = pageFileStorage.getImageURI(imageId = newPageId, imageDocumentId = duplicate.uuid, fileType = PageFileType.ORIGINAL).path!!,
                unfilteredDocumentFileUri = pageFileStorage.getImageURI(imageId = newPageId, imageDocumentId = duplicate.uuid, fileType = PageFileType.UNFILTERED_DOCUMENT).path!!,
                documentFileUri = pageFileStorage.getImageURI(imageId = newPageId, imageDocumentId = duplicate.uuid, fileType = PageFileType.DOCUMENT).path!!,
                documentPreviewFileUri = pageFileStorage.getPreviewImageURI(imageId = newPageId, imageDocumentId = duplicate.uuid, fileType = PageFileType.DOCUMENT).path!!,
            )

            duplicate.addPageData(duplicatedPage)
        }

        return duplicate
    }

    /**
     * Inserts a new page to the document.
     *
     * @param image raw image data to add as a page.
     * @param index An index position indicating at which position in the order of pages
     * the new page should be inserted. Must be a valid index >= 0 and <= pageCount.
     *
     * @return The added page.
     */
    fun insertPage(image: ByteArray, index: Int): Page {
        return runWithLock {
            val pageData = pageFileStorage.add(image, createPageConfiguration(), documentData.uuid)
            createPage(pageData).also {
                // add(index, …) throws IndexOutOfBoundsException unless 0 <= index <= pageCount.
                // By then the page files are already stored, but the page list and JSON are not
                // updated.
                pagesState.value = pages.toMutableList().apply { add(index, it) }
            }
        }
    }

    /**
     * Inserts a new page to the document.
     *
     * @param image Bitmap to add as a page.
     * @param index An index position indicating at which position in the order of pages
     * the new page should be inserted. Must be a valid index >= 0 and <= pageCount.
     *
     * @return The added page.
     */
    fun insertPage(image: Bitmap, index: Int): Page {
        return runWithLock {
            val pageData = pageFileStorage.add(image, createPageConfiguration(), documentData.uuid)
            createPage(pageData).also {
                pagesState.value = pages.toMutableList().apply { add(index, it) }
            }
        }
    }

    /**
     * Loads the document from its JSON file, blocking until done.
     * Returns null if there is no JSON file and [createIfNotExist] is false.
     */
    fun loadSync(createIfNotExist: Boolean = false): Document? = runSynchronized { loadFromJson(createIfNotExist) }

    /** Moves a page from a given position (indicated by its index) in the pages array to a new position.
     *
     * @param sourceIndex The index of the page you want to move.
     * @param destinationIndex The destination index of the page after the move operation.
     *
     * @return 'true' if the page was moved, 'false' if not.
     */
    fun movePage(sourceIndex: Int, destinationIndex: Int): Boolean {
        return runWithLock {
            if (sourceIndex == destinationIndex) return@runWithLock false

            val page: Page = pages.getOrNull(sourceIndex) ?: return@runWithLock false
            // destinationIndex refers to the list after removal. With [A, B, C], movePage(0, 2)
            // gives [B, C, A]. movePage(0, 3) throws IndexOutOfBoundsException, and the list and
            // JSON stay unchanged.
            pagesState.value = pages.toMutableList().apply {
                removeAt(sourceIndex)
                add(destinationIndex, page)
            }
            true
        }
    }

    /**
     * Returns the page at the given index.
     *
     * @return A [Page] instance or null when index is out of range.
     */
    fun pageAtIndex(index: Int): Page? = pages.getOrNull(index)

    /**
     * Returns a list of all page IDs in the current order.
     *
     * @return list of ids.
     */
    fun pageIds(): List<String> = pages.map { it.uuid }

    /** Returns the [Page] object for the specified ID or null if there is no such ID.
     *
     * @param uuid UUID of the page.
     *
     * @return The page.
     */
    fun pageWithId(uuid: String): Page? = pages.firstOrNull { it.uuid == uuid }

    /**
     * Removes all pages of this document.
     */
    fun removeAllPages() {
        runWithLock {
            pageFileStorage.removeAll(uuid)
            pagesState.value = listOf()
        }
    }

    /**
     * Removes the page from the document.
     *
     * @param page Page to remove.
     *
     * @return 'true' if page was removed, 'false' if not.
     */
    fun removePage(page: Page): Boolean {
        return runWithLock {
            // The page is filtered out of the list whatever remove returns. That boolean is what
            // the caller gets.
            pageFileStorage.remove(page.uuid, uuid).also {
                pagesState.value = pages.filter { filteredPage -> filteredPage.uuid != page.uuid }
            }
        }
    }

    /**
     * Removes the page from the document.
     *
     * @param index Index of the page to remove.
     *
     * @return 'true' if page was removed, 'false' if not.
     */
    fun removePage(index: Int): Boolean {
        return runWithLock {
            val page = pages.getOrNull(index) ?: return@runWithLock false
            pageFileStorage.remove(page.uuid, uuid).also {
                // Filters by position, so only the page at index is dropped even if another entry
                // shares its uuid.
                pagesState.value = pages.filterIndexed { idx, _ -> idx != index }
            }
        }
    }

    /**
     * Removes the page from the document and returns the success state.
     */
    fun removePage(pageUuid: String): Boolean {
        return runWithLock {
            val page = pages.find { it.uuid == pageUuid } ?: return@runWithLock false
            pageFileStorage.remove(page.uuid, uuid).also {
                pagesState.value = pages.filter { filteredPage -> filteredPage.uuid != pageUuid }
            }
        }
    }

    /**
     * Saves the data.
     * Blocks until the document data, including the data of all its pages, is written to its JSON file.
     */
    fun saveSync() {
        runSynchronized {
            writeJson()
        }
    }

    /**
     * Updates the order of pages according to the provided array of page IDs.
     *
     * @param pageIds An array of strings representing the page IDs, defining the desired order of the pages.
     *
     * @throws IllegalStateException If the provided array of page IDs does not match the current number of pages.
     * @throws IllegalArgumentException If any provided page ID does not exist in the current set of pages.
     */
    fun sortPagesById(pageIds: List<String>) {
        // Runs without the lock and writes no JSON. The new order is persisted by the next
        // saveSync or locked mutation. Duplicate ids pass the size check, so one page can appear
        // twice while another is dropped.
        if (pageIds.size != pages.size) error("The number of page ids must be equal to the number of pages.")
        val pages = mutableListOf<Page>()
        pageIds.forEach { id ->
            pages.add(this.pages.firstOrNull { it.uuid == id } ?: throw IllegalArgumentException("Page with id $id not found."))
        }
        pagesState.value = pages
    }

    fun toJson(): String {
        // documentData.pages holds the list from the last writeJson, so pages changed since then
        // are not reflected.
        return runSynchronized { documentData.toJson() }.toString()
    }

    /**
     * Loads the document from the json file.
     * But we are modifying the document instance in place.
     */
    private fun loadFromJson(createIfNotExist: Boolean = false): Document? {
        val jsonFile = documentStorage.getDocumentJsonFile(documentData.uuid)
        if (!jsonFile.exists()) {
            // With no JSON file, the in-memory state is left as is. It is written only when
            // createIfNotExist is true.
            return if (createIfNotExist) {
                // Write the default document json.
                writeJson()
                this
            } else {
                null
            }
        }

        val json = jsonFile.readText()
        // This replaces documentData and all Page objects. Pages created earlier keep references
        // to the old DocumentData instance.
        val documentData = DocumentData(json = JSONObject(json))
        this.documentData = documentData
        pagesState.value = documentData.pages.map { createPage(it) }
        return this
    }


    /**
     * Callers must hold the mutex. The page list in documentData is refreshed from pagesState only
     * here, so documentData.pages is stale between writes. The PDF and TIFF paths are rebuilt from
     * the current uuid, so they follow a rename.
     */
    private fun writeJson() {
        val docFile: File = documentStorage.getDocumentJsonFile(documentData.uuid)
        // The old file is deleted first and its parent directory created, so the first write for a
        // new id also succeeds.
        if (docFile.exists()) docFile.delete()
        docFile.parentFile.mkdirs()
        documentData.pages = pages.map { it.pageData }
        documentData.pdfURI = pdfUri.path ?: ""
        documentData.tiffURI = tiffUri.path ?: ""
        val json = documentData.toJson().toString()
        docFile.writeBytes(json.toByteArray())
    }

    /**
     * Renames the document directory to the given [String].
     */
    private fun renameDocumentDir(d: String, c: Boolean = true) {
        // The existence checks run outside the lock. The uuid setter always passes c = true, so an
        // existing directory at the new id is deleted before the move.
        val b: File = documentStorage.getDocumentDir(d)

        if (b.exists()) {
            if (b.isFile)
                throw FileAlreadyExistsException(b, reason = "New document uuid {$d} is already taken by a file and cannot be used: ${b.absolutePath}")
            if (b.exists() && c) b.deleteRecursively()
            else if (b.exists()) throw FileAlreadyExistsException(
                b,
                reason = "New document uuid {$d} is already taken as a directory name: ${b.absolutePath}. Use 'overwrite = true' to replace it."
            )
        }
        runWithLock {
            if (fileIOProcessor.useEncryption) {
                if (!documentStorage.getDocumentDir(uuid).copyRecursively(b, c, fileIOProcessor = fileIOProcessor))
                    throw IOException("Document directory could not be copied to: ${b.absolutePath}")
                documentStorage.delete(uuid)

                // uuid must change inside the locked block so the trailing writeJson writes to the
                // new directory's JSON file, not the old one.
                documentData.uuid = d
                return@runWithLock
            }

            documentStorage.getDocumentDir(uuid).renameTo(b)
            documentData.uuid = d
        }
    }

    /**
     * A limit equal to DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT (0) selects the default Size(). Any other
     * value bounds both sides, for example 2000 gives Size(2000, 2000). Only pages added after a
     * change use the new limit.
     */
    private fun createPageConfiguration() = PageStorageProcessor.Configuration.DEFAULT().copy(
        documentImageSizeLimit = if (documentImageSizeLimit == DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT) {
            PageStorageProcessor.Configuration.Size()
        } else {
            PageStorageProcessor.Configuration.Size(documentImageSizeLimit, documentImageSizeLimit)
        },
    )


    /**
     * Copy this file to the given target path.
     * If this file is a directory, it's copied including its content.
     *
     * @param target The destination path the file is copied to.
     * @param overwrite `true` if existing files with the same name should be overwritten.
     * **Note**: If [overwrite] is `false` and a file already exists at the [target],
     * the copying will fail.
     * @param ignoreEncryptionForExt file extensions of files that are copied as they are instead of
     * through [fileIOProcessor]. By default these are `.json` files.
     * @param fileIOProcessor processor used to copy all other files.
     * @param onError decides how to go on when a file can't be copied.
     */
    private fun File.copyRecursively(
        target: File,
        overwrite: Boolean = false,
        ignoreEncryptionForExt: Set<String> = setOf("json"),
        fileIOProcessor: FileIOProcessor,
        onError: (File, IOException) -> OnErrorAction = { _, exception -> throw exception }
    ): Boolean {
        if (!exists()) {
            return onError(this, NoSuchFileException(file = this, reason = "The source file doesn't exist.")) != OnErrorAction.TERMINATE
        }
        // With the default onError, an IOException inside the loop is rethrown and caught below,
        // so the method returns false instead of throwing. A missing source root is reported
        // outside this try and propagates.
        try {
            for (src in walkTopDown().onFail { f, e -> if (onError(f, e) == OnErrorAction.TERMINATE) throw e }) {
                if (!src.exists()) {
                    if (onError(src, NoSuchFileException(file = src, reason = "The source file doesn't exist.")) == OnErrorAction.TERMINATE)
                        return false
                } else {
                    val relPath = src.toRelativeString(this)
                    val dstFile = File(target, relPath)
                    // An existing directory at the target is kept and merged into. Any other clash
                    // is deleted when overwrite is true. If it still exists, onError decides:
                    // TERMINATE returns false, anything else skips this entry.
                    if (dstFile.exists() && !(src.isDirectory && dstFile.isDirectory)) {
                        val stillExists = if (!overwrite) true else if (dstFile.isDirectory) !dstFile.deleteRecursively() else !dstFile.delete()
                        if (stillExists) {
                            if (onError(dstFile, FileAlreadyExistsException(file = src, other = dstFile, reason = "The destination file already exists.")) == OnErrorAction.TERMINATE)
                                return false
                            continue
                        }
                    }

                    if (src.isDirectory) {
                        dstFile.mkdirs()
                    } else {
                        // Files with an ignored extension are copied byte for byte and checked by
                        // length. All other files go through fileIOProcessor without a length
                        // check.
                        if (ignoreEncryptionForExt.contains(src.extension)) {
                            val copiedFile = src.copyTo(dstFile, overwrite)
                            if (copiedFile.length() != src.length()) {
                                if (onError(src, IOException("Source file wasn't copied completely, length of destination file differs.")) == OnErrorAction.TERMINATE)
                                    return false
                            }
                        } else {
                            fileIOProcessor.copy(src, dstFile)
                        }
                    }
                }
            }
            return true
        } catch (e: IOException) {
            return false
        }

    }


    companion object {
        /**
         * The mutex lives in the companion object, so every Document instance shares it and locked
         * work on different documents runs one at a time. Mutex is not reentrant: calling
         * runSynchronized, runWithLock or processAndSave from inside a block that already holds it
         * suspends forever inside runBlocking.
         */
        @InternalGalleroApi
        private val mutex = Mutex()

        /**
         * Default document image size limit. While a document uses this value, its pages are stored
         * with the default [PageStorageProcessor.Configuration.Size].
         */
        @InternalGalleroApi
        val DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT = 0
    }
}
