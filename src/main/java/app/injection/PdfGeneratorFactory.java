/*
 * Assembles a PdfGenerator from eleven dependencies supplied by separate providers. These include
 * a Context, file I/O, draft extraction and processing, storage strategy, composing, cleanup,
 * SapManager, a PdfOcrRenderer, a BlobFileManager and OcrSettings. get() resolves every provider
 * in constructor order, casts each value and passes them by position to the ServiceComponent's
 * createPdfGenerator. A null generator is turned into a NullPointerException.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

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

public final class PdfGeneratorFactory implements Factory {
  public final ServiceComponent component;

  public final Provider contextProvider;

  public final Provider fileIOProcessorProvider;

  public final Provider documentDraftExtractorProvider;

  /**
   * Supplies a DraftDocumentProcessor, the fourth argument.
   */
  public final Provider draftDocumentProcessorProvider;

  public final Provider documentStoreStrategyProvider;

  public final Provider simpleComposerProvider;

  public final Provider cleanerProvider;

  public final Provider sapManagerProvider;

  /**
   * Despite the name, get() casts this provider's value to PdfOcrRenderer.
   */
  public final Provider scanSettingsProvider;

  /**
   * Its value is cast to BlobFileManager.
   */
  public final Provider draftSettingsProvider;

  /**
   * Its value is cast to OcrSettings, the final argument.
   */
  public final Provider storageSettingsProvider;

  public PdfGeneratorFactory(
      ServiceComponent component,
      Provider contextProvider,
      Provider fileIOProcessorProvider,
      Provider documentDraftExtractorProvider,
      Provider draftDocumentProcessorProvider,
      Provider documentStoreStrategyProvider,
      Provider simpleComposerProvider,
      Provider cleanerProvider,
      Provider sapManagerProvider,
      Provider scanSettingsProvider,
      Provider draftSettingsProvider,
      Provider storageSettingsProvider) {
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
   * The parameter names do not follow the types: the DraftDocumentProcessor sits in
   * qualityDocumentDraftExtractor, the BlobFileManager in draftSettings and the OcrSettings in
   * storageSettings. Only the types and positions matter to createPdfGenerator.
   */
  public static PdfGenerator providePdfGenerator(ServiceComponent component,
      Context context, FileIOProcessor fileIOProcessor,
      DocumentDraftExtractor effectDocumentDraftExtractor,
      DraftDocumentProcessor qualityDocumentDraftExtractor,
      DocumentStoreStrategy storeStrategy,
      SimpleComposer composer, Cleaner cleaner,
      SapManager sapManager, PdfOcrRenderer renderer, BlobFileManager draftSettings,
      OcrSettings storageSettings) {
    return Preconditions.checkNotNullFromProvides(component.createPdfGenerator(context,
        fileIOProcessor, effectDocumentDraftExtractor, qualityDocumentDraftExtractor, storeStrategy,
        composer, cleaner, sapManager, renderer, draftSettings,
        storageSettings));
  }

  @Override
  public PdfGenerator get() {
    // Each of the eleven providers is invoked once per call, left to right. A provider reordered
    // in the constructor would raise ClassCastException here, since adjacent types differ.
    return providePdfGenerator(component, (Context) contextProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get(), (DocumentDraftExtractor) documentDraftExtractorProvider.get(), (DraftDocumentProcessor) draftDocumentProcessorProvider.get(), (DocumentStoreStrategy) documentStoreStrategyProvider.get(), (SimpleComposer) simpleComposerProvider.get(), (Cleaner) cleanerProvider.get(), (SapManager) sapManagerProvider.get(), (PdfOcrRenderer) scanSettingsProvider.get(), (BlobFileManager) draftSettingsProvider.get(), (OcrSettings) storageSettingsProvider.get());
  }
}
