/*
 * Assembles an EngineConfig by calling the ServiceComponent's createOcrEngine with eight
 * dependencies. These are a Context, SapManager, BlobStoreStrategy, legacy PageFileStorage,
 * FileIOProcessor, OcrSettings, a PdfOcrRenderer.BitmapBinarizer and a BlobFileManager. The
 * constructor keeps one provider per dependency. get() resolves them in that fixed order and
 * forwards them by position, and a null result from the component becomes a NullPointerException.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;

import io.gallero.sap.SapManager;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import ocr.EngineConfig;
import ocr2.OcrSettings;
import ocr2.PdfOcrRenderer;
import blobstore.BlobFileManager;

public final class CoreEngineFactory implements Factory {
  public final ServiceComponent component;

  public final Provider contextProvider;

  public final Provider sapManagerProvider;

  public final Provider blobStoreStrategyProvider;

  public final Provider pageFileStorageProvider;

  public final Provider fileIOProcessorProvider;

  /**
   * Supplies the OcrSettings argument; get() casts its value to that type.
   */
  public final Provider sessionProvider;

  /**
   * Supplies the PdfOcrRenderer.BitmapBinarizer argument; get() casts its value to that type.
   */
  public final Provider listenerProvider;

  /**
   * Supplies the BlobFileManager, the last argument passed to createOcrEngine.
   */
  public final Provider configProvider;

  public CoreEngineFactory(
      ServiceComponent component,
      Provider contextProvider,
      Provider sapManagerProvider,
      Provider blobStoreStrategyProvider,
      Provider pageFileStorageProvider,
      Provider fileIOProcessorProvider,
      Provider sessionProvider,
      Provider listenerProvider,
      Provider configProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.sapManagerProvider = sapManagerProvider;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.sessionProvider = sessionProvider;
    this.listenerProvider = listenerProvider;
    this.configProvider = configProvider;
  }

  public static EngineConfig provideCoreEngine(ServiceComponent component, Context context,
      SapManager sapManager, BlobStoreStrategy blobStoreStrategy,
      PageFileStorage pageFileStorage, FileIOProcessor fileIOProcessor,
      OcrSettings ocrSettings, PdfOcrRenderer.BitmapBinarizer bitmapBinarizer,
      BlobFileManager blobFileManager) {
    // The component method is createOcrEngine, but its result is checked and returned as an
    // EngineConfig.
    return Preconditions.checkNotNullFromProvides(component.createOcrEngine(context, sapManager, blobStoreStrategy, pageFileStorage, fileIOProcessor, ocrSettings, bitmapBinarizer, blobFileManager));
  }

  @Override
  public EngineConfig get() {
    // Arguments are matched by position, so the provider order must follow provideCoreEngine's
    // parameter list. Because all eight types differ, swapping any two providers gives a
    // ClassCastException on this line.
    return provideCoreEngine(component, (Context) contextProvider.get(), (SapManager) sapManagerProvider.get(), (BlobStoreStrategy) blobStoreStrategyProvider.get(), (PageFileStorage) pageFileStorageProvider.get(), (FileIOProcessor) fileIOProcessorProvider.get(), (OcrSettings) sessionProvider.get(), (PdfOcrRenderer.BitmapBinarizer) listenerProvider.get(), (BlobFileManager) configProvider.get());
  }
}
