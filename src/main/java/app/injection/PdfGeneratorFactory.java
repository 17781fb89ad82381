package app.injection;

import android.content.Context;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DraftDocumentProcessor;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.process.PdfGenerator;
import ocr2.OcrSettings;
import ocr2.PdfOcrRenderer;
import blobstore.BlobFileManager;

/**
 * Builds a PdfGenerator from eleven dependencies. On every get(), each is fetched from its own
 * provider in constructor-argument order.
 */
public final class PdfGeneratorFactory implements Nc.g_2 {
  public final ServiceComponent component;

  public final Qf.a_2 contextProvider;

  public final Qf.a_2 fileIOProcessorProvider;

  public final Qf.a_2 documentDraftExtractorProvider;

  public final Qf.a_2 draftDocumentProcessorProvider;

  public final Qf.a_2 documentStoreStrategyProvider;

  public final Qf.a_2 simpleComposerProvider;

  public final Qf.a_2 cleanerProvider;

  public final Qf.a_2 sapManagerProvider;

  public final Qf.a_2 scanSettingsProvider;

  public final Qf.a_2 draftSettingsProvider;

  public final Qf.a_2 storageSettingsProvider;

  public PdfGeneratorFactory(
      ServiceComponent component,
      Qf.a_2 contextProvider,
      Qf.a_2 fileIOProcessorProvider,
      Qf.a_2 documentDraftExtractorProvider,
      Qf.a_2 draftDocumentProcessorProvider,
      Qf.a_2 documentStoreStrategyProvider,
      Qf.a_2 simpleComposerProvider,
      Qf.a_2 cleanerProvider,
      Qf.a_2 sapManagerProvider,
      Qf.a_2 scanSettingsProvider,
      Qf.a_2 draftSettingsProvider,
      Qf.a_2 storageSettingsProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.documentDraftExtractorProvider = documentDraftExtractorProvider;
    this.draftDocumentProcessorProvider = draftDocumentProcessorProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.cleanerProvider = cleanerProvider;
    this.sapManagerProvider = sapManagerProvider;
    this.scanSettingsProvider = scanSettingsProvider;
    this.draftSettingsProvider = draftSettingsProvider;
    this.storageSettingsProvider = storageSettingsProvider;
  }

  /**
   * Go by type, not name: effectDocumentDraftExtractor is the DocumentDraftExtractor,
   * qualityDocumentDraftExtractor the DraftDocumentProcessor, draftSettings a BlobFileManager and
   * storageSettings the OcrSettings. The call below passes them by position.
   */
  public static PdfGenerator providePdfGenerator(ServiceComponent component,
      Context context, FileIOProcessor fileIOProcessor,
      DocumentDraftExtractor effectDocumentDraftExtractor,
      DraftDocumentProcessor qualityDocumentDraftExtractor,
      DocumentStoreStrategy storeStrategy,
      SimpleComposer composer, Cleaner cleaner,
      SapManager sapManager, PdfOcrRenderer renderer, BlobFileManager draftSettings,
      OcrSettings storageSettings) {
    return Nc.f_2.e(component.createPdfGenerator(context,
        fileIOProcessor, effectDocumentDraftExtractor, qualityDocumentDraftExtractor, storeStrategy,
        composer, cleaner, sapManager, renderer, draftSettings,
        storageSettings));
  }

  @Override
  public PdfGenerator get() {
    // scanSettingsProvider supplies the PdfOcrRenderer, draftSettingsProvider the BlobFileManager
    // and storageSettingsProvider the OcrSettings. A provider yielding another type fails its cast
    // at runtime.
    return providePdfGenerator(component, (Context) contextProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get(), (DocumentDraftExtractor) documentDraftExtractorProvider.get(), (DraftDocumentProcessor) draftDocumentProcessorProvider.get(), (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (SimpleComposer) simpleComposerProvider.get(), (Cleaner) cleanerProvider.get(), (SapManager) sapManagerProvider.get(), (PdfOcrRenderer) scanSettingsProvider.get(), (BlobFileManager) draftSettingsProvider.get(), (OcrSettings) storageSettingsProvider.get());
  }
}
