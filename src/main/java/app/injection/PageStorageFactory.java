package app.injection;

import binarizer.DefaultBitmapBinarizer;
import ocr2.PdfOcrRenderer;

/**
 * This factory produces a PdfOcrRenderer.BitmapBinarizer by passing a DefaultBitmapBinarizer to
 * createBitmapBinarizer.
 */
public final class PageStorageFactory implements Nc.g_2 {
    public final ServiceComponent module;
    public final Qf.a_2 pageStorageSettingsProvider;

    public PageStorageFactory(ServiceComponent serviceComponent, Qf.a_2 pageStorageSettingsProvider) {
        this.module = serviceComponent;
        this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    }

    public static PageStorageFactory create(ServiceComponent serviceComponent, Qf.a_2 pageStorageSettingsProvider) {
        return new PageStorageFactory(serviceComponent, pageStorageSettingsProvider);
    }

    public static PdfOcrRenderer.BitmapBinarizer providePageStorage(ServiceComponent serviceComponent, DefaultBitmapBinarizer defaultBitmapBinarizer) {
        return (PdfOcrRenderer.BitmapBinarizer) Nc.f_2.e(serviceComponent.createBitmapBinarizer(defaultBitmapBinarizer));
    }

    @Override
    public PdfOcrRenderer.BitmapBinarizer get() {
        // The DefaultBitmapBinarizer is the value read from pageStorageSettingsProvider.
        return providePageStorage(this.module, (DefaultBitmapBinarizer) this.pageStorageSettingsProvider.get());
    }
}
