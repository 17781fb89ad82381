package io.gallero.sdk

import android.app.Application
import android.os.Build
import android.os.PerformanceHintManager
import android.preference.PreferenceManager
import model.Blob
import blobstore.BlobFileManager
import blobstore.BlobFileResolver
import blobstore.BlobType
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import app.injection.ServiceComponent
import app.injection.StorageComponent
import io.gallero.common.util.NativeLogger
import io.gallero.common.util.PerformanceHintSessionAdapter
import io.gallero.common.util.TensorFlowUtils
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.document.DocumentScannerConfiguration
import io.gallero.sdk.document.DocumentScannerEngineMode
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.util.log.DebugLog
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.log.StubLogger
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import licensing.LicenseStatus
import ocr2.OcrSettings
import sdkcore.SapManagerHolder

/**
 * Entry point for setting SDK configurations up.
 */
@Instrumented
class GalleroSDKInitializer : HealthInsuranceCardBuilderMarker {

    private var nativeLoggingEnabled = false

    private var debugLogEnabled = false

    private var logger: Logger? = null

    private var licenseKeySet = false

    private var prepareOCRLanguagesBlobs = false

    private var precompileGpuModels = false

    private lateinit var precompilingGpuMlModelsCallback: () -> Unit

    private var draftExtractor: DocumentDraftExtractor? = null
    private var useGpuDelegate = true
    private var useNnapi = true
    private var performanceHintsEnabled = true
    private var engineMode: DocumentScannerEngineMode = DocumentScannerEngineMode.ML
    private var ocrSettings = OcrSettings.Builder().build()
    private var pdfImagesSettings = PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)
    private var fileStorageSettings = FileStorageSettings.Builder().useFileEncryption(false).build()

    /**
     * Set use NNAPI for SDK will be initialized. By default it is true
     */
    fun setUseNnapi(enable: Boolean): GalleroSDKInitializer = apply {
        this.useNnapi = enable
    }

    /**
     * Set use GPU delegate for SDK will be initialized. By default it is true
     */
    fun setUseGpuDelegate(enable: Boolean): GalleroSDKInitializer = apply {
        this.useGpuDelegate = enable
    }

    /**
     * Set a custom [DocumentScannerEngineMode].
     * By default [DocumentScannerEngineMode.ML] is used.
     */
    fun setEngineMode(type: DocumentScannerEngineMode): GalleroSDKInitializer = apply {
        this.engineMode = type
    }

    /**
     * Initializes the SDK and sets the license error handler.
     * @param application the Android application object.
     * @return the license status.
     */
    override fun initialize(application: Application): LicenseStatus {
        // The logger chosen here is used by everything initialize() does afterwards. An explicitly
        // stored logger wins. Otherwise setLogging(true, …) selects DebugLog, and anything else
        // gives a no-op StubLogger.
        LoggerProvider.setLogger(logger ?: if (debugLogEnabled) DebugLog(application) else StubLogger())

        // Without setLicenseKey on this instance, a key stored by an earlier run is removed. A key
        // never carries over to an initializer that did not set one.
        if (!licenseKeySet) {
            // reset license key if it was stored in the previous session
            PreferenceManager.getDefaultSharedPreferences(application).edit().remove("GALLERO_SDK_LICENSE_KEY").apply()
        }
        // Native libraries are loaded before any of the native-backed setup below runs, with
        // tflite loaded ahead of scanbotsdk.
        loadNativeLibraries()
        val logger = LoggerProvider.getLogger()
        if (nativeLoggingEnabled) {
            NativeLogger.setNativeLogger(logger)
        }

        SapManagerHolder.initialize(application)
        val sapManager = SapManagerHolder.getSapManager()
        // License errors reported through the SAP manager reach LicenseErrorHandler, which logs
        // them with the logger chosen above.
        sapManager.setLicenceErrorHandler(LicenseErrorHandler(null, logger))

        // This is set before blob preparation, TensorFlow setup and the license status read.
        // isInitialized() therefore reports true while background work is still running.
        initialized = true
        // Runs on the shared single-thread dispatcher; initialize() does not wait for it to
        // finish.
        launchBlobPreparation(application)
        prepareTensorFlow(application)
        val status = sapManager.licenseStatus

        logger.i("GalleroSDKInitializer", status.description())

        // PerformanceHintManager exists only from API 31 (S). The as? cast yields null if the
        // service has another type, and that null is passed on unchanged.
        if (performanceHintsEnabled && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            val manager =
                application.getSystemService(android.content.Context.PERFORMANCE_HINT_SERVICE)
                        as? PerformanceHintManager
            PerformanceHintSessionAdapter.setPerformanceHintManager(manager)
        }

        ServiceComponent.setDraftExtractor(draftExtractor)
        ServiceComponent.setOcrSettings(ocrSettings)
        // The scanner configuration keeps every default except engineMode.
        ServiceComponent.setDocumentScannerConfiguration(DocumentScannerConfiguration.default().copy(engineMode = engineMode))
        ServiceComponent.setPdfImagesExtractorSettings(pdfImagesSettings)
        // override the default storage crypting provider by actual one, if full-encryption is enabled
        val fileIOProcessor = GalleroSdkFacade(application).fileIOProcessor
        if (fileIOProcessor.useEncryption) ImageRef.CREATOR.storageCryptingProvider = fileIOProcessor
        return status
    }

    /**
     * Sets the SDK license key.
     * @param application the Android application object.
     * @param license SDK license key.
     */
    fun setLicenseKey(application: Application, license: String): GalleroSDKInitializer = apply {
        // The stored key is what initialize() keeps instead of clearing. apply() writes
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("GALLERO_SDK_LICENSE_KEY", license).apply()
        licenseKeySet = true
    }

    fun loadNativeLibraries() {
        System.loadLibrary("tflite")
        System.loadLibrary("scanbotsdk")
    }

    /**
     * This scope is never cancelled here, so launched jobs run on independently of this object.
     * Only the precompile callback switches back to Main.
     */
    private val scope: CoroutineScope = MainScope()

    private fun launchBlobPreparation(application: Application) {
        scope.launch(dispatcher) {
            BlobPreparer(application).run()
        }
    }

    /**
     * Enables/disables preparing OCR and PdfFont blobs.
     *
     * @param prepareOCRLanguagesBlobs if true - OCR and PdfFont blobs will be prepared, otherwise not.
     */
    fun setPrepareOcrLanguagesBlobs(prepareOCRLanguagesBlobs : Boolean) : GalleroSDKInitializer = apply {
        this.prepareOCRLanguagesBlobs = prepareOCRLanguagesBlobs
    }

    /**
     * The class is inner so run() reads prepareOCRLanguagesBlobs when it executes on the
     * background thread. That is not necessarily the value at launch time.
     */
    private inner class BlobPreparer(private val application: Application)
    {
        /**
         * Each deletion has its own try, so one failure does not stop the rest. delete() and
         * deleteRecursively() return false for missing files, which is ignored.
         */
        private fun deleteCachedBlobs(blobStorage: BlobFileManager) {
            try { blobStorage.docDetectorModelFile.delete() } catch (e: IOException) {}
            try { blobStorage.barcodeBinarizationModelFile.delete() } catch (e: IOException) {}
            try { blobStorage.filterPredictionModelFile.delete() } catch (e: IOException) {}
            try { blobStorage.barcodeScanningModelFile.delete() } catch (e: IOException) {}
            try { blobStorage.mrzCascadeFile.delete() } catch (e: IOException) {}
            try { blobStorage.mrzTraineddataFile.delete() } catch (e: IOException) {}
            try { blobStorage.idcardScannerModelsFile.deleteRecursively() } catch (e: IOException) {}
            try { blobStorage.textPatternScannerModelsFile.deleteRecursively() } catch (e: IOException) {}
            try { blobStorage.dcFormModelsFile.deleteRecursively() } catch (e: IOException) {}
            try { blobStorage.blurEstimatorModelFile.delete() } catch (e: IOException) {}
            try { blobStorage.checkDigitRecognitionModelFile.delete() } catch (e: IOException) {}
            try { blobStorage.banksDataFile.delete() } catch (e: IOException) {}
            try { blobStorage.imageProcessorModelsFile.deleteRecursively() } catch (e: IOException) {}
        }

        /**
         * A failed write is logged and the loop continues, so a partial set of blobs can remain on
         * disk.
         */
        private fun downloadBlobs(blobs: Collection<Blob>,
                                  blobStorage: BlobFileManager,
                                  logger : Logger) {
            for (blob in blobs) {
                try {
                    blobStorage.writeBlob(blob)
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e("PrepareBlobsTask",
                        "Could not fetch blob! \n Blob local path: ${blob.localPath}" +
                                " \n Blob remote path: ${blob.source}")
                }
            }
        }

        /**
         * All types are listed before anything is written. A type whose listing fails adds
         * nothing, while the others still download. Duplicates across types are not removed.
         */
        private fun fetchBlobs(
                                types: List<BlobType>,
                                blobProvider: BlobFileResolver,
                                blobStorage: BlobFileManager,
                                logger : Logger) {
            val blobs = ArrayList<Blob>()

            for (type in types) {
                try {
                    blobs.addAll(blobProvider.listBlobs(type))
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e("PrepareBlobsTask", "Could not fetch $type blobs!")
                }
            }
            downloadBlobs(blobs, blobStorage, logger)
        }

        /**
         * OCR and PDF font blobs are fetched first, only when enabled. The cached model files are
         * then deleted on every run, regardless of that flag.
         */
        fun run() {
            val sdk = GalleroSdkFacade(application)
            val blobStorage = sdk.blobStorage
            val blobProvider = sdk.blobProvider
            val logger = LoggerProvider.getLogger()

            if (prepareOCRLanguagesBlobs) {
                fetchBlobs(
                    listOf(
                      BlobType.OCR_BLOBS,
                      BlobType.PDF_FONT
                    ),
                    blobProvider,
                    blobStorage,
                    logger
                )
            }
            deleteCachedBlobs(blobStorage)
        }
    }

    /**
     * Delegate setup runs synchronously on the caller's thread, using the flags as they were set
     * before initialize().
     */
    private fun prepareTensorFlow(application: Application) {
        TensorFlowUtils.prepareTensorFlow(useGpuDelegate, useNnapi)

        // When precompileGpuModels is true, precompilingGpuMlModelsCallback must already be
        // assigned. It is invoked on Main after compiling finishes on the background dispatcher.
        if (precompileGpuModels) {
            scope.launch(dispatcher) {
                // Compiled programs are cached under the app's code cache directory.
                val codeCachePath = application.codeCacheDir.absolutePath
                TensorFlowUtils.precompilePrograms(codeCachePath)
                withContext(Dispatchers.Main) {
                    precompilingGpuMlModelsCallback.invoke()
                }
            }
        }
    }

    /**
     * Set a custom directory for SDK files.
     *
     * You can provide any absolute path by using either:
     * File(getFilesDir(), "custom_dir/path")
     * OR
     * File(getExternalFilesDir(null), "custom_dir/path")
     */
    fun setSdkFilesDirectory(application: Application, sdkFilesDirectory: File): GalleroSDKInitializer {
        // The directory is created if absent, and IOException is thrown only when that fails. The
        // path is stored exactly as given, so a relative File stays relative.
        if (!sdkFilesDirectory.exists() && !sdkFilesDirectory.mkdirs()) throw IOException("Can't create custom SDK files directory, please provide the absolute path by using either the File(getFilesDir(), \"custom_dir/path\") or File(getExternalFilesDir(null), \"custom_dir/path\"")

        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("CUSTOM_SDK_FILES_PATH", sdkFilesDirectory.path)
            .apply()
        return this
    }

    /**
     * Enable or deactivate android's *Performance Hint* on supported targets, [android.os.Build.VERSION_CODES.S]+.
     *
     * @see PerformanceHintManager
     */
    fun setPerformanceHintsEnabled(enabled: Boolean): GalleroSDKInitializer {
        // Read only inside initialize(), so this must be called before it to take effect.
        performanceHintsEnabled = enabled
        return this
    }

    /**
     * Configure the file storage options for the SDK.
     *
     * @param enableFileEncryption if true, enables file encryption.
     * @param fileIOProcessor an optional custom [FileIOProcessor] for handling file I/O operations.
     * @return the updated [GalleroSDKInitializer] instance for chaining.
     */
    fun setFileStorageSettings(
        enableFileEncryption: Boolean,
        fileIOProcessor: FileIOProcessor?
    ): GalleroSDKInitializer {
        // A fresh builder is used on each call. Passing null drops any custom processor given
        // earlier.
        val builder = FileStorageSettings.Builder().useFileEncryption(enableFileEncryption)
        if (fileIOProcessor != null) builder.useCustomFileIOProcessor(fileIOProcessor)

        fileStorageSettings = builder.build()
        // Pushed straight to StorageComponent rather than waiting for initialize().
        StorageComponent.setFileStorageSettings(fileStorageSettings)

        return this
    }

    /**
     * Configures the page storage settings for the SDK.
     *
     * @param pageStorageSettings the storage settings for pages.
     * @return the same [GalleroSDKInitializer] instance for method chaining.
     */
    fun setPageStorageSettings(pageStorageSettings: PageStorageSettings) = apply {
        // No local copy is kept; the settings go directly to StorageComponent.
        StorageComponent.setPageStorageSettings(pageStorageSettings)
    }

    /**
     * Enable logging for the Gallero SDK.
     *
     * @param useLog whether to enable Java logging.
     * @param enableNativeLogging whether to enable native logging. if false - native Logging will be disabled
     * @return instance for chaining
     */
    @Suppress("unused")
    fun setLogging(useLog: Boolean, enableNativeLogging: Boolean): GalleroSDKInitializer {
        // The warning is written whenever useLog is true, whatever the build type.
        if (useLog) LogInstrumentation.w("Gallero SDK", "Logging enabled in non-debug build, consider switching it off")
        // Disabling logging stores a StubLogger, and a later setLogging(true, …) clears it again.
        // Because a stored logger wins in initialize(), DebugLog is chosen only when none is stored.
        debugLogEnabled = useLog
        nativeLoggingEnabled = enableNativeLogging

        // Use a no-op logger when logging is disabled
        logger = if (useLog) null else StubLogger()
        return this
    }

    /**
     * Checks whether the SDK is initialized.
     */
    companion object : Initializable {
        /**
         * Shared by every instance. It is set by the first initialize() that gets past license
         * setup and is never reset.
         */
        private var initialized = false

        // single background thread shared by all initializers
        private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        override fun isInitialized(): Boolean = initialized
    }
}
