/*
 * Declares a component interface that hands out the SDK's scanners, page and document storage,
 * processors, PDF and TIFF tools, analytics and licence objects, each through a no-argument
 * accessor. Two accessors return different types that are both named PageFileStorage, one from the
 * legacy page package and one from the page package. Callers must therefore choose by accessor
 * name and not by type. The interface does not say whether an accessor returns a shared object or
 * a new one.
 */
package app.injection;

import android.app.Application;
import android.content.Context;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;
import io.gallero.sdk.check.FennoNex;
import io.gallero.sdk.creditcard.CreditCardScanner;
import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.document.DocumentScanner;
import io.gallero.sdk.documentdata.DocumentDataExtractor;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.mc.MedicalCertificateScanner;
import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.process.PdfGenerator;
import io.gallero.sdk.textpattern.TextPatternScanner;
import io.gallero.sdk.vin.TorlaRix;
import analytics2.AnalyticsTracker;
import analytics2.LicenseInfo;
import blobstore.BlobFileManager;
import blobstore.BlobFileResolver;
import ocr.EngineConfig;
import io.gallero.sdk.tiff.TiffWriter;
import io.gallero.sdk.ui.result.ResultRepository;

import java.util.Set;

/**
 * Accessors for the scanning, storage and processing objects. None takes an argument, so the
 * implementation must resolve every dependency itself.
 */
public interface GalleroComponent {

  /**
   * The storage type comes from the legacy draft package; draftPageStorageProcessor and
   * draftPageProcessor are its draft-side companions.
   */
  DraftPageFileStorage draftPageFileStorage();

  DocumentQualityAnalyzer documentQualityAnalyzer();

  CreditCardScanner creditCardScanner();

  BarcodeScanner barcodeScanner();

  PageStorageSettings pageStorageSettings();

  FennoNex fennoNex();

  AnalyticsTracker analyticsTracker();

  DocumentDataExtractor documentDataExtractor();

  DocumentScanner documentScanner();

  /**
   * DraftPageProcessor and PageProcessor both come from the legacy docprocessing package;
   * pageProcessor returns the non-draft one.
   */
  DraftPageProcessor draftPageProcessor();

  BlobFileManager blobFileManager();

  PdfGenerator pdfGenerator();

  BarcodeFileStorage barcodeFileStorage();

  /**
   * PageStorageProcessor and LegacyPageStorage both come from the legacy page package, next to the
   * PageFileStorage that pageFileStorage returns.
   */
  PageStorageProcessor pageStorageProcessor();

  /**
   * fileIOProcessor and imageFileIOProcessor return two distinct types from the same fileio
   * package.
   */
  FileIOProcessor fileIOProcessor();

  /**
   * PdfPagesExtractor comes from the docprocessing package. pdfImagesExtractor returns a separate
   * type from the pdf package.
   */
  PdfPagesExtractor pdfPagesExtractor();

  DocumentStorage documentStorage();

  DraftPageStorageProcessor draftPageStorageProcessor();

  Cleaner cleaner();

  /**
   * The accessor name is shortened, but it returns the MedicalCertificateScanner type.
   */
  MedicalCertificateScanner mcScanner();

  MrzScanner mrzScanner();

  BarcodeDocumentParser barcodeDocumentParser();

  LegacyPageStorage legacyPageStorage();

  /**
   * Returns the legacy PageFileStorage, which is the one imported above under its simple name.
   */
  PageFileStorage pageFileStorage();

  PageProcessor pageProcessor();

  /**
   * provideApplication is typed as the Application subclass, while provideContext is typed as the
   * general Context.
   */
  Application provideApplication();

  Context provideContext();

  DocumentApi documentApi();

  ImageFileIOProcessor imageFileIOProcessor();

  /**
   * Fully qualified because the legacy PageFileStorage already holds the simple name in this file.
   * This accessor returns the non-legacy type.
   */
  io.gallero.sdk.persistence.page.PageFileStorage documentPageFileStorage();

  SapManager sapManager();

  /**
   * BlobFileResolver and BlobFileManager both come from the blobstore package and are returned by
   * separate accessors.
   */
  BlobFileResolver blobFileResolver();

  TextPatternScanner textPatternScanner();

  /**
   * The repositories of the configured result types; each says which type it accepts.
   */
  Set<ResultRepository<?>> resultRepositories();

  /**
   * EngineConfig is the type CoreEngineFactory builds through createOcrEngine.
   */
  EngineConfig ocrEngine();

  TorlaRix torlaRix();

  PdfImagesExtractor pdfImagesExtractor();

  HealthInsuranceCardScanner healthInsuranceCardScanner();

  TiffWriter tiffWriter();

  /**
   * LicenseInfo and AnalyticsTracker both come from the analytics2 package.
   */
  LicenseInfo licenseInfo();
}
