/*
 * Hands out SDK components, a Gson builder set up for document types, and a flat JSON listing of
 * stored documents with their pages. Every component accessor reads galleroSDK, which constructs a
 * GalleroSdkFacade from SBWrapper.application on each access and throws SBWrapperApplicationNotSet
 * while that application is null, so the application must be set before any of them is used. The
 * Gson builder is built only once, on first access. The storage format and quality fields are
 * shared mutable settings that the Bitmap.storeAsFile extension reads on every call.
 */
package io.gallero.sdk_wrapper.document

import analytics2.LicenseInfo
import blobstore.BlobFileManager
import com.google.gson.GsonBuilder
import io.gallero.sdk.GalleroSdkFacade
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.check.FennoNex
import io.gallero.sdk.configuration.json.JsonStorageImageFormat
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.document.DocumentScanner
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.mc.MedicalCertificateScanner
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ocr.model.Page as OcrPage
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.legacy.Page as LegacyPage
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.PdfGenerator
import io.gallero.sdk.tiff.TiffWriter
import io.gallero.sdk.tiff.model.UserFieldValue
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.json_helpers.SBDDocumentDataExtractorConfigurationTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDGenericEnumTypeAdapterFactory
import io.gallero.sdk_wrapper.document.json_helpers.SBDLegacyPageSizeTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDLegacyPageTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDOcrPageTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDParametricFilterTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDUserFieldValueTypeAdapter
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import licensing.LicenseStatus
import ocr.EngineConfig
import org.json.JSONObject

/**
 * Entry point that hands out Gallero SDK components and the document-module Gson setup. Every
 * accessor goes through galleroSDK, which builds a new io.gallero.sdk.d on each read.
 */
object SBDWrapper {

  internal const val wrapperVersion = "7.1.1.0"

  // -------------------------- Internal Functions (with Gallero SDK types) --------------------------

  internal val galleroSDK: GalleroSdkFacade
    get() =
      SBWrapper.application?.let { GalleroSdkFacade(it) }
        ?: throw SBExceptions.SBWrapperApplicationNotSet()

  internal val documentScanner: DocumentScanner
    get() = galleroSDK.documentScanner

  internal val legacyPageFileStorage: PageFileStorage
    get() = galleroSDK.pageFileStorage

  internal val documentQualityAnalyzer: DocumentQualityAnalyzer
    get() = galleroSDK.documentQualityAnalyzer

  internal val documentApi: DocumentApi
    get() = galleroSDK.documentApi

  internal val legacyPageProcessor: PageProcessor
    get() = galleroSDK.pageProcessor

  internal val pdfPagesExtractor: PdfPagesExtractor
    get() = galleroSDK.pdfPagesExtractor

  internal val pdfImagesExtractor: PdfImagesExtractor
    get() = galleroSDK.pdfImagesExtractor

  internal val pdfGenerator: PdfGenerator
    get() = galleroSDK.pdfGenerator

  internal val blobManager: BlobFileManager
    get() = galleroSDK.blobStorage

  internal val tiffGenerator: TiffWriter
    get() = galleroSDK.tiffStorage

  internal val fileIOProcessor: FileIOProcessor
    get() = galleroSDK.fileIOProcessor

  internal val cleaner: Cleaner
    get() = galleroSDK.cleaner

  /**
   * Unlike the other accessors, this one calls a factory method on each read instead of reading a
   * facade property, so a caller that needs one scanner should keep the returned reference.
   */
  internal val barcodeScanner: BarcodeScanner
    get() = galleroSDK.createBarcodeScanner()

  internal val mrzScanner: MrzScanner
    get() = galleroSDK.mrzScanner

  internal val creditCardScanner: CreditCardScanner
    get() = galleroSDK.creditCardScanner

  internal val ehicRecognizer: HealthInsuranceCardScanner
    get() = galleroSDK.healthInsuranceCardScanner

  internal val docDataExtractor: DocumentDataExtractor
    get() = galleroSDK.documentDataExtractor

  internal val fennoNex: FennoNex
    get() = galleroSDK.fennoNex

  internal val medicalCertScanner: MedicalCertificateScanner
    get() = galleroSDK.medicalCertificateScanner

  internal val ocrEngine: EngineConfig
    get() = galleroSDK.documentStorage

  internal val analyticsManager: LicenseInfo
    get() = galleroSDK.sdkSettings

  /**
   * Routing through the lazy delegate means the type adapters are registered only on the first
   * read, not once per access.
   */
  internal val gsonBuilder: GsonBuilder
    get() = gsonBuilderLazy.value

  /**
   * The lazy uses Kotlin's default synchronized mode, so concurrent first reads still run the
   * registration block once; the adapters go onto whatever builder SBWrapper.gsonBuilder returns
   * at that moment.
   */
  private val gsonBuilderLazy = lazy {
    SBWrapper.gsonBuilder
        .registerTypeAdapterFactory(SBDGenericEnumTypeAdapterFactory())
        .registerTypeAdapter(LegacyPage.Size::class.java, SBDLegacyPageSizeTypeAdapter())
        .registerTypeAdapter(ParametricFilter::class.java, SBDParametricFilterTypeAdapter())
        .registerTypeAdapter(UserFieldValue::class.java, SBDUserFieldValueTypeAdapter())
        .registerTypeAdapter(LegacyPage::class.java, SBDLegacyPageTypeAdapter())
        .registerTypeAdapter(OcrPage::class.java, SBDOcrPageTypeAdapter())
        .registerTypeAdapter(DocumentDataExtractorConfiguration::class.java, SBDDocumentDataExtractorConfigurationTypeAdapter())
  }

  /**
   * Returns a flat list: one entry holding only documentID per stored document, followed by one
   * entry per page of that document. The list is empty if the license check throws or
   * licenseStatus.isValid is false; no error is reported.
   */
  fun getAllScannedDocumentsWithPages(): List<JSONObject> {
    // Passing a null delegate makes a failed license lookup silent; the let body is skipped when
    // the lookup returns null.
    getLicenseInfoOrReject(null)?.let { licenseStatus ->
      if (licenseStatus.isValid) {
        val resultList = ArrayList<JSONObject>()
        // A header entry is added for every stored id before its document is loaded, so an id
        // whose document cannot be loaded still shows up, just without page entries.
        documentApi.storedDocumentIds().forEach { docId ->
          resultList.add(JSONObject().also { jsonObj ->
            jsonObj.put("documentID", docId)
          })
          // If loadDocument returns null the safe calls skip the loop; for example, document A
          // with two pages and an unloadable document B give [A, A page 0, A page 1, B].
          documentApi.loadDocument(docId)?.pages?.forEachIndexed { pageIndex, page ->
            resultList.add(JSONObject().also { jsonObj ->
              jsonObj.put("documentID", docId)
              jsonObj.put("pageID", page.uuid)
              jsonObj.put("pageIndex", pageIndex)
              // org.json's put removes the key when the value is null, so a page without one of
              // these URIs has no key for it rather than a JSON null.
              jsonObj.put("originalImageUri", page.originalFileUri)
              jsonObj.put("documentImageUri", page.documentPreviewFileUri)
            })
          }
        }
        // This return leaves the whole function from inside the let, so the emptyList fallback
        // below is reached only when the license is missing or invalid.
        return resultList
      }
    }
    return emptyList()
  }

  /**
   * Read by Bitmap.storeAsFile on each call, so changing these affects every later stored image;
   * the quality is passed along unchanged for PNG as well.
   */
  internal var storageImageFormat = JsonStorageImageFormat.JPG
  internal var storageImageQuality = 80

  internal fun getLicenseInfoOrReject(resultDelegate: SBResultDelegate?): LicenseStatus? {
    return try {
      // The galleroSDK getter itself can throw when no application is set; that exception is
      // caught here too and reported like a license failure.
      galleroSDK.licenseStatus
    } catch (e: Exception) {
      if (resultDelegate != null) {
        SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
      }
      // Callers treat null as "already reported" when they passed a delegate, and as a silent
      // rejection otherwise.
      return null
    }
  }

}
