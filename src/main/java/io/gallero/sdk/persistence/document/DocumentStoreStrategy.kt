/*
 * Manages the snapped documents folder. Each document has a subfolder named by its id under
 * snapping_documents, in the custom SDK files path when that preference is set, or else in
 * gallero-sdk under the app files dir. documentsDir is rebuilt from preferences on every access,
 * and all other paths derive from it. Renaming and migration check name clashes against the .jpg
 * and .pdf files in all document subfolders.
 */
package io.gallero.sdk.persistence.document

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import io.gallero.sdk.entity.Document
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.pathWithoutExtension
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException

/**
 * Logic which encapsulates storing and removing documents.
 */
class DocumentStoreStrategy(
        private val context: Context,
        private val preferences: SharedPreferences
) {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Collects .jpg and .pdf files one level down, across every document subfolder, into a new
     * list.
     */
    val documentsFiles: List<File>
        get() = ArrayList<File>().apply {
            documentsDir.listFiles().forEach { dir ->
                val files = dir.listFiles { _: File?, filename: String? ->
                    filename!!.endsWith(".jpg") || filename.endsWith(".pdf")
                }.asList()
                addAll(files)
            }
        }

    /**
     * True only for an existing directory with at least one entry. A null or empty directory gives
     * false.
     */
    fun ensureDocumentDir(docDir: File?): Boolean {
        return docDir != null && docDir.exists() && !docDir.listFiles().isNullOrEmpty()
    }

    /**
     * Creates the subfolder on demand and leaves an existing one as it is. A failed mkdirs raises
     * IOException.
     */
    fun ensureDocumentDirectory(docId: String?) {
        val docDir = getDocumentDir(docId)
        val dirForDocumentExists = docDir.exists()
        if (!dirForDocumentExists) {
            if (!docDir.mkdirs()) {
                throw IOException("Unable to create document dir")
            }
        }
    }

    /**
     * Deletes the named file first and then the whole subfolder. An IOException is logged, not
     * rethrown.
     */
    fun eraseDocument(docId: String, docName: String) {
        try {
            getDocumentFile(docId, docName).delete()

            val docDir = getDocumentDir(docId)
            docDir.deleteRecursively()
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    fun eraseDocumentThumbnail(docId: String) {
        try {
            getThumbnailFile(docId).deleteRecursively()
        } catch (e: IOException) {
            logger.logException(e)
        }
    }

    fun getDocumentDir(docId: String?): File {
        return FileUtils.getFilesDirOrShowError(documentsDir.path, docId)
    }

    fun getDocumentFile(docId: String, name: String): File {
        return getDocumentDir(docId).resolve(name)
    }

    val documentsDir: File
        get() {
            val customSdkDir = preferences.getString("CUSTOM_SDK_FILES_PATH", "")
            return if (!customSdkDir.isNullOrEmpty()) {
                FileUtils.getFilesDirOrShowError(customSdkDir, snappingDocumentsDirName)
            } else {
                FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(context, "gallero-sdk").path, snappingDocumentsDirName)
            }
        }

    @SuppressLint("DefaultLocale")
    fun getPageImagePath(pagePosition: Int, document: Document): String {
        // The format adds the position in parentheses and .jpg to pathWithoutExtension of the
        // document file, so position 3 ends in (3).jpg.
        return String.format(PAGE_IMAGE_NAME_FORMAT, getDocumentFile(document.id, document.name).pathWithoutExtension(), pagePosition, ".jpg")
    }

    /**
     * The thumbnail is the thumbnail entry inside the document's folder, e.g.
     * snapping_documents/abc/thumbnail.
     */
    fun getThumbnailFile(docId: String): File {
        val documentDir = documentsDir.resolve(docId)
        return documentDir.resolve(thumbnailDirName)
    }

    /**
     * Returns a file name based on [newName] which doesn't clash with the names of the stored document files.
     */
    tailrec fun getUniqueName(newName: String): String {
        var newFile = File(newName)
        var extension = newFile.extension
        // Only a non-empty extension gets a leading dot, so "notes" stays without one.
        extension = if (TextUtils.isEmpty(extension)) "" else ".$extension"
        val newNameWithoutExtension: String = newFile.nameWithoutExtension
        var copyNumber = 0
        var nameWithoutCopyNumber = newNameWithoutExtension
        // Detects an existing copy suffix. For "scan (2).pdf", copyNumber is 2 and the base is
        // "scan". The base cut also drops a space right before "(", which is the one added
        // below.
        val begin = newNameWithoutExtension.indexOf("(")
        val end = newNameWithoutExtension.indexOf(")")
        if (begin >= 0 && end >= 0 && end > begin) {
            // The file name already contains a duplication suffix, like (1), (2), etc.
            try {
                // A non-numeric value leaves the name whole. "scan (a)" keeps copyNumber 0 and the
                // base "scan (a)", so its next candidate is "scan (a) (1)".
                copyNumber = Integer.valueOf(newNameWithoutExtension.substring(begin + 1, end)).toInt()
                nameWithoutCopyNumber = newNameWithoutExtension.substring(0, begin).removeSuffix(" ")
            } catch (ignore: NumberFormatException) {
            } // the copy number in brackets wasn't ours and doesn't matter
        }

        var hasCopy = false

        try {
            for (item in documentsFiles) {
                // The clash test compares whole names without extension, suffix included, and
                // ignores the extension, so "scan.jpg" also blocks "scan.pdf". A clash makes
                // "scan.pdf" become "scan (1).pdf", and "scan (2).pdf" become "scan (3).pdf".
                if (item.nameWithoutExtension == newNameWithoutExtension) {
                    hasCopy = true
                    val fileName = "" + nameWithoutCopyNumber + " (" + (copyNumber + 1) + ")" + extension
                    newFile = File(fileName)
                    break
                }
            }
        } catch (e: IOException) {
            logger.logException(e)
        }
        if (hasCopy) {
            // The next candidate name may be taken as well
            return getUniqueName(newFile.name)
        }
        // File.name drops any parent path, so only a bare file name is returned.
        return newFile.name
    }

    /**
     * Each document moves to newPath, or stays in its own folder when newPath is null or empty. A
     * different file with the same name at the target makes the document get renamed first.
     */
    fun migrateDocuments(newPath: String?, documents: List<Document>) {
        for (document in documents) {
            val docId = document.id
            var docName = document.name
            try {
                val docDir: File = if (newPath.isNullOrEmpty()) {
                    getDocumentDir(docId)
                } else {
                    File(newPath)
                }
                val docFile = docDir.resolve(docName)
                // When docFile equals the document's own file, the target is its current folder,
                // so it is not counted as a clash.
                if (docFile.exists() && docFile != getDocumentFile(docId, docName)) {
                    // There is already a file with that name in the new docDir
                    var newName = File(docName)
                    val fileExt = newName.extension
                    // The suffix carries the dot that File.extension lacks: "scan.pdf" becomes
                    // "scan (1).pdf" before getUniqueName raises the number where needed.
                    newName = File(
                        newName.nameWithoutExtension + duplicateNameSuffix + fileExt
                    )
                    val uniqueName = getUniqueName(newName.name)
                    // renameDocument runs getUniqueName again on the already unique name. With the
                    // stored files unchanged, it returns the same name, so docName matches the
                    // renamed file.
                    renameDocument(docId, docName, uniqueName)
                    docName = uniqueName
                }
                docDir.mkdirs()
                // Moves the file from its document folder into docDir. With an empty newPath,
                // source and target are the same path.
                getDocumentFile(docId, docName).renameTo(docDir.resolve(docName))
            } catch (e: IOException) {
                logger.logException(e)
            }
        }
    }

    fun renameDocument(docId: String, oldName: String, newName: String): Boolean {
        // The requested name is made unique first, so the stored name can differ from newName. The
        // Boolean from renameTo is returned.
        val unique = getUniqueName(newName)
        val oldFile: File = getDocumentFile(docId, oldName)
        val newFile: File = getDocumentFile(docId, unique)
        return oldFile.renameTo(newFile)
    }

    companion object {
        private const val snappingDocumentsDirName = "snapping_documents"
        private const val thumbnailDirName = "thumbnail"

        /**
         * Ends with a dot, because the extension appended after it has none.
         */
        private const val duplicateNameSuffix = " (1)."

        /**
         * The format of the page image names in the document folder.
         * Pages images in the document named with such a pattern: `gallero(1).jpg`
         */
        private const val PAGE_IMAGE_NAME_FORMAT = "%s(%d)%s"
    }
}
