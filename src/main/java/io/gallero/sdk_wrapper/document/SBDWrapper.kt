package io.gallero.sdk_wrapper.document

import com.google.gson.GsonBuilder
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
import org.json.JSONObject

/**
 * Entry point that hands out Gallero SDK components and the document-module Gson setup. Every
 * accessor goes through galleroSDK, which builds a new io.gallero.sdk.d on each read.
 */
object SBDWrapper {

  internal const val wrapperVersion = "7.1.1.0"

  // -------------------------- Internal Functions (with Gallero SDK types) --------------------------

  internal val galleroSDK: io.gallero.sdk.d
    get() =
      SBWrapper.application?.let { io.gallero.sdk.d(it) }
        ?: throw SBExceptions.SBWrapperApplicationNotSet()

  /**
   * Each getter below throws SBWrapperApplicationNotSet while SBWrapper.application is null, so
   * nothing here is usable before the application is set.
   */
  internal val documentScanner: DocumentScanner
    get() = galleroSDK.h()

  internal val legacyPageFileStorage: PageFileStorage
    get() = galleroSDK.m()

  internal val documentQualityAnalyzer: DocumentQualityAnalyzer
    get() = galleroSDK.g()

  internal val documentApi: DocumentApi
    get() = galleroSDK.u()

  internal val legacyPageProcessor: PageProcessor
    get() = galleroSDK.n()

  internal val pdfPagesExtractor: PdfPagesExtractor
    get() = galleroSDK.q()

  internal val pdfImagesExtractor: PdfImagesExtractor
    get() = galleroSDK.p()

  internal val pdfGenerator: PdfGenerator
    get() = galleroSDK.o()

  internal val blobManager: be.b
    get() = galleroSDK.b()

  internal val tiffGenerator: io.gallero.sdk.tiff.a
    get() = galleroSDK.r()

  internal val fileIOProcessor: FileIOProcessor
    get() = galleroSDK.s()

  internal val cleaner: Cleaner
    get() = galleroSDK.d()

  internal val barcodeScanner: BarcodeScanner
    get() = galleroSDK.createBarcodeScanner()

  internal val mrzScanner: MrzScanner
    get() = galleroSDK.k()

  internal val creditCardScanner: CreditCardScanner
    get() = galleroSDK.e()

  internal val ehicRecognizer: HealthInsuranceCardScanner
    get() = galleroSDK.i()

  internal val docDataExtractor: DocumentDataExtractor
    get() = galleroSDK.f()

  internal val fennoNex: FennoNex
    get() = galleroSDK.c()

  internal val medicalCertScanner: MedicalCertificateScanner
    get() = galleroSDK.j()

  internal val ocrEngine: qe.a
    get() = galleroSDK.l()

  internal val analyticsManager: Yd.b
    get() = galleroSDK.t()

  internal val gsonBuilder: GsonBuilder
    get() = gsonBuilderLazy.value

  /**
   * GsonBuilder register calls change and return the same builder, so these adapters are added to
   * the shared SBWrapper.gsonBuilder itself. This runs once, on the first read.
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
    getLicenseInfoOrReject(null)?.let { licenseStatus ->
      if (licenseStatus.isValid) {
        val resultList = ArrayList<JSONObject>()
        documentApi.storedDocumentIds().forEach { docId ->
          resultList.add(JSONObject().also { jsonObj ->
            jsonObj.put("documentID", docId)
          })
          // A document that fails to load keeps its documentID entry but gets no page entries.
          documentApi.loadDocument(docId)?.pages?.forEachIndexed { pageIndex, page ->
            resultList.add(JSONObject().also { jsonObj ->
              jsonObj.put("documentID", docId)
              jsonObj.put("pageID", page.uuid)
              // Zero-based position of the page within its document.
              jsonObj.put("pageIndex", pageIndex)
              jsonObj.put("originalImageUri", page.originalFileUri)
              jsonObj.put("documentImageUri", page.documentPreviewFileUri)
            })
          }
        }
        return resultList
      }
    }
    return emptyList()
  }

  /**
   * These defaults feed Bitmap.storeAsFile. The quality value is also passed when the format is
   * PNG.
   */
  internal var storageImageFormat = JsonStorageImageFormat.JPG
  internal var storageImageQuality = 80

  /**
   * Returns null on failure instead of throwing. The failure goes to resultDelegate on the main
   * thread only when a delegate is given.
   */
  internal fun getLicenseInfoOrReject(resultDelegate: SBResultDelegate?): LicenseStatus? {
    return try {
      galleroSDK.v()
    } catch (e: Exception) {
      if (resultDelegate != null) {
        SBResultDelegate.sendFailureOnMainThread(resultDelegate, e)
      }
      // This exits the function directly from inside the try expression.
      return null
    }
  }

}
