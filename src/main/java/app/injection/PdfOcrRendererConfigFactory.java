package app.injection;

import binarizer.DefaultBitmapBinarizer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ocr2.PdfOcrRenderer;

/**
 * Supplies the bitmap binarizer that the OCR renderer and the OCR engine are given.
 */
public final class PdfOcrRendererConfigFactory implements Factory<PdfOcrRenderer.BitmapBinarizer> {
  public final ServiceComponent module;

  public final Provider<DefaultBitmapBinarizer> bitmapBinarizerProvider;

  public PdfOcrRendererConfigFactory(ServiceComponent module, Provider<DefaultBitmapBinarizer> bitmapBinarizerProvider) {
    this.module = module;
    this.bitmapBinarizerProvider = bitmapBinarizerProvider;
  }

  @Override
  public PdfOcrRenderer.BitmapBinarizer get() {
    return providePdfOcrRendererConfig(module, bitmapBinarizerProvider.get());
  }

  public static PdfOcrRendererConfigFactory create(ServiceComponent module, Provider<DefaultBitmapBinarizer> bitmapBinarizerProvider) {
    return new PdfOcrRendererConfigFactory(module, bitmapBinarizerProvider);
  }

  public static PdfOcrRenderer.BitmapBinarizer providePdfOcrRendererConfig(ServiceComponent instance, DefaultBitmapBinarizer bitmapBinarizer) {
    return Preconditions.checkNotNullFromProvides(instance.createBitmapBinarizer(bitmapBinarizer));
  }
}
