/*
 * Builds the SDK persistence objects for an Application, such as file IO processors, legacy page
 * and draft storages, and document and document-page storages. The page and file settings are
 * companion statics shared by every instance and read at call time. They must therefore be set
 * before the create methods run to have any effect. The three storage factories pick a Custom
 * variant when the default shared preferences contain CUSTOM_SDK_FILES_PATH, and an Internal one
 * otherwise. Callers wire the results together: for example, createDocumentStorage feeds
 * createDocumentPageStorage, and createFileIOProcessor feeds the file-storage factories.
 */
package app.injection

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.exceptions.crypto.EncryptionInitException
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.document.CustomDocumentStorage
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.document.InternalDocumentStorage
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.DocumentPageStorage
import io.gallero.sdk.persistence.page.DocumentPageStorageImpl
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.CustomPageStorage
import io.gallero.sdk.persistence.page.legacy.InternalPageStorage
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.CustomDraftPageStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.InternalDraftPageStorage

class StorageComponent(internal val application: Application) {

    /**
     * While no settings have been set, every call builds a fresh default PageStorageSettings, and
     * that result is not stored.
     */
    fun getPageStorageSettings(): PageStorageSettings = defaultPageStorageSettings ?: PageStorageSettings.Builder().build()

    /**
     * With encryption off, the result is always DefaultFileIOProcessor and any custom processor is
     * ignored. With encryption on, a custom processor wins; otherwise an EncryptedFileIOProcessor
     * is built. A NoClassDefFoundError from missing crypto classes is rethrown as
     * EncryptionInitException.
     */
    fun createFileIOProcessor(): FileIOProcessor {
        return when {
            defaultFileStorageSettings.encryptionEnabled -> when {
                defaultFileStorageSettings.customFileIOProcessor != null -> defaultFileStorageSettings.customFileIOProcessor!!
                else -> try { EncryptedFileIOProcessor(application) } catch (e: NoClassDefFoundError) { throw EncryptionInitException("Could not initialize an encrypted image storage! Please, check that you added dependency on io.gallero:bundle[barcode]-sdk-crypto-persistence:VERSION") }
            }
            else -> DefaultFileIOProcessor(application)
        }
    }

    fun createPageFileStorage(pageStorageProcessor: PageStorageProcessor, pageStorage: LegacyPageStorage, fileIOProcessor: FileIOProcessor): PageFileStorage {
        return PageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor)
    }

    fun createLegacyPageStorage(pageStorageSettings: PageStorageSettings): LegacyPageStorage {
        return when {
            // Only the presence of the key matters here, and its value is not read in this class.
            PreferenceManager.getDefaultSharedPreferences(application).contains("CUSTOM_SDK_FILES_PATH") -> CustomPageStorage(application, pageStorageSettings)
            else -> InternalPageStorage(application, pageStorageSettings)
        }
    }

    fun createDraftPageFileStorage(draftPageStorageProcessor: DraftPageStorageProcessor, @Suppress("DEPRECATION") draftPageStorage: DraftPageStorage, fileIOProcessor: FileIOProcessor): DraftPageFileStorage {
        return DraftPageFileStorage(draftPageStorageProcessor, draftPageStorage, fileIOProcessor)
    }

    fun createDraftPageStorage(pageStorageSettings: PageStorageSettings): DraftPageStorage {
        return when {
            PreferenceManager.getDefaultSharedPreferences(application).contains("CUSTOM_SDK_FILES_PATH") -> CustomDraftPageStorage(application, pageStorageSettings)
            else -> InternalDraftPageStorage(application, pageStorageSettings)
        }
    }


    fun createDocumentStorage(): DocumentStorage {
        return when {
            PreferenceManager.getDefaultSharedPreferences(application).contains("CUSTOM_SDK_FILES_PATH") -> CustomDocumentStorage(application)
            else -> InternalDocumentStorage(application)
        }
    }


    /**
     * The return type is written fully qualified because the imported name PageFileStorage refers
     * to the legacy class used by createPageFileStorage.
     */
    fun createDocumentPageFileStorage(pageStorageProcessor: DocumentPageStorageProcessor, pageStorage: DocumentPageStorage, fileIOProcessor: FileIOProcessor): io.gallero.sdk.persistence.page.PageFileStorage {
        return io.gallero.sdk.persistence.page.PageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor)
    }

    fun createDocumentPageStorage(pageStorageSettings: PageStorageSettings, documentStorage: DocumentStorage): DocumentPageStorage {
        return DocumentPageStorageImpl(pageStorageSettings, documentStorage)
    }

    /**
     * Returns the same instance with no wrapper. This compiles because FileIOProcessor is a
     * subtype of ImageFileIOProcessor.
     */
    fun createImageFileIOProcessor(fileIOProcessor: FileIOProcessor): ImageFileIOProcessor {
        // The given file IO processor also serves as the image file IO processor
        return fileIOProcessor
    }

    companion object {
        /**
         * Null means no page settings have been supplied, in which case getPageStorageSettings
         * falls back to builder defaults.
         */
        private var defaultPageStorageSettings: PageStorageSettings? = null
        /**
         * Encryption is off by default, so createFileIOProcessor returns DefaultFileIOProcessor
         * until setFileStorageSettings is called.
         */
        private var defaultFileStorageSettings: FileStorageSettings = FileStorageSettings.Builder().useFileEncryption(false).build()

        /**
         * Applies to all instances, including ones already created, since getPageStorageSettings
         * reads this field on each call.
         */
        fun setPageStorageSettings(pageStorageSettings: PageStorageSettings) {
            defaultPageStorageSettings = pageStorageSettings
        }

        /**
         * Later createFileIOProcessor calls on any instance use the new encryption flag and custom
         * processor.
         */
        fun setFileStorageSettings(fileStorageSettings: FileStorageSettings) {
            defaultFileStorageSettings = fileStorageSettings
        }
    }
}
