/*
 * Gives callers one entry object for SDK services. Each constructor makes sure a Dagger component
 * exists in the companion, and every service getter then forwards to that component. The companion
 * field is a public var that the getters assert with !!, so clearing it makes them throw
 * NullPointerException. Disk-space queries instead go to a StorageSpaceAwareImpl made for each
 * instance from the constructor's context.
 */
package io.gallero.sdk

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import blobstore.BlobFileManager
import blobstore.BlobFileResolver
import app.injection.AppContextHolder
import app.injection.DaggerGalleroComponent
import app.injection.GalleroComponent
import app.injection.ServiceComponent
import app.injection.StorageComponent
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScanningSdk
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.mc.MedicalCertificateScanner
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.StorageSpaceAware
import io.gallero.sdk.persistence.StorageSpaceAwareImpl
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.PdfGenerator
import io.gallero.sdk.tiff.TiffWriter
import io.gallero.sdk.ui.result.ResultRepository
import analytics2.LicenseInfo
import licensing.LicenseStatus
import ocr.EngineConfig

/**
 * Every instance reads one process-wide GalleroComponent held in the companion. Getters return
 * whatever that shared component provides, never per-instance objects.
 */
class GalleroSdkFacade : BarcodeScanningSdk, StorageSpaceAware {

    /**
     * Built in the constructor from the given context and used only by the three disk-space
     * properties at the end.
     */
    private val storageSpaceAware: StorageSpaceAwareImpl

    /**
     * The initializer's blob preparation uses this resolver to list OCR and PDF font blobs by
     * type, and uses blobStorage to write them and to delete cached model files.
     */
    val blobProvider: BlobFileResolver
        get() = sdkComponent!!.blobFileResolver()

    val blobStorage: BlobFileManager
        get() = sdkComponent!!.blobFileManager()

    val fennoNex: FennoNex
        get() = sdkComponent!!.fennoNex()

    override fun createBarcodeDocumentParser(): BarcodeDocumentParser {
        return sdkComponent!!.barcodeDocumentParser()
    }

    override fun createBarcodeFileStorage(): BarcodeFileStorage {
        return sdkComponent!!.barcodeFileStorage()
    }

    override fun createBarcodeScanner(): BarcodeScanner {
        return sdkComponent!!.barcodeScanner()
    }

    val cleaner: Cleaner
        get() = sdkComponent!!.cleaner()

    val creditCardScanner: CreditCardScanner
        get() = sdkComponent!!.creditCardScanner()

    val documentDataExtractor: DocumentDataExtractor
        get() = sdkComponent!!.documentDataExtractor()

    val documentQualityAnalyzer: DocumentQualityAnalyzer
        get() = sdkComponent!!.documentQualityAnalyzer()

    val documentScanner: DocumentScanner
        get() = sdkComponent!!.documentScanner()

    val healthInsuranceCardScanner: HealthInsuranceCardScanner
        get() = sdkComponent!!.healthInsuranceCardScanner()

    val medicalCertificateScanner: MedicalCertificateScanner
        get() = sdkComponent!!.mcScanner()

    val mrzScanner: MrzScanner
        get() = sdkComponent!!.mrzScanner()

    val documentStorage: EngineConfig
        get() = sdkComponent!!.ocrEngine()

    val pageFileStorage: PageFileStorage
        get() = sdkComponent!!.pageFileStorage()

    val pageProcessor: PageProcessor
        get() = sdkComponent!!.pageProcessor()

    val pdfGenerator: PdfGenerator
        get() = sdkComponent!!.pdfGenerator()

    val pdfImagesExtractor: PdfImagesExtractor
        get() = sdkComponent!!.pdfImagesExtractor()

    val pdfPagesExtractor: PdfPagesExtractor
        get() = sdkComponent!!.pdfPagesExtractor()

    val tiffStorage: TiffWriter
        get() = sdkComponent!!.tiffWriter()

    /**
     * The initializer reads useEncryption from this processor to decide whether it becomes
     * ImageRef.CREATOR's storage crypting provider.
     */
    val fileIOProcessor: FileIOProcessor
        get() = sdkComponent!!.fileIOProcessor()


    val sdkSettings: LicenseInfo
        get() = sdkComponent!!.licenseInfo()

    val documentApi: DocumentApi
        get() = sdkComponent!!.documentApi()

    /**
     * Read from the SAP manager on each access, so it reflects the current status rather than a
     * cached one.
     */
    val licenseStatus: LicenseStatus
        get() = sdkComponent!!.sapManager().licenseStatus

    /**
     * Unlike the other getters, this returns the nullable field without asserting, so it cannot
     * throw when the component is unset.
     */
    val component: GalleroComponent?
        get() = sdkComponent

    constructor(context: Context) {
        this.storageSpaceAware = StorageSpaceAwareImpl(context)
        // The component is built only while the shared field is null, so later facades reuse it
        // even when they are created from another context; the cast throws ClassCastException if
        // the application context is not an Application.
        if (sdkComponent == null) {
            val application = context.applicationContext as Application
            sdkComponent = DaggerGalleroComponent.builder()
                .androidModule(AppContextHolder(application))
                .storageModule(StorageComponent(application))
                .galleroModule(ServiceComponent())
                .build()
        }
        // The returned SAP manager is discarded; the call only makes the component resolve it
        // while the facade is being built.
        sdkComponent!!.sapManager()
    }

    /**
     * The Activity, Service and Application overloads all delegate to the Context constructor.
     */
    constructor(activity: Activity) : this(activity as Context) {}
    constructor(service: Service) : this(service as Context) {}
    constructor(application: Application) : this(application as Context) {}
    @Suppress("UNCHECKED_CAST")
    fun <T> resultRepositoryForClass(clazz: Class<T>): ResultRepository<T> {
        // Picks the first repository whose acceptedType equals clazz, so with duplicates the
        // earliest wins; first throws NoSuchElementException when none matches, and the cast is
        // unchecked.
        return sdkComponent!!.resultRepositories().first { clazz == it.acceptedType } as ResultRepository<T>
    }

    override val availableDiskSpace: Long
        get() = storageSpaceAware.availableDiskSpace

    override val totalDiskSpace: Long
        get() = storageSpaceAware.totalDiskSpace

    override val usedDiskSpace: Long
        get() = storageSpaceAware.usedDiskSpace

    companion object Facade {
        var sdkComponent: GalleroComponent? = null
    }
}
