/*
 * Turns a DefaultBitmapBinarizer into a PdfOcrRenderer.BitmapBinarizer via
 * ServiceComponent.createBitmapBinarizer, exposing the concrete binarizer under the nested type
 * that PdfOcrRenderer construction takes.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import binarizer.DefaultBitmapBinarizer;
import ocr2.PdfOcrRenderer;

public final class PageStorageFactory implements Factory {
    public final ServiceComponent module;
    /**
     * Supplies the DefaultBitmapBinarizer input; get() casts its value to DefaultBitmapBinarizer.
     */
    public final Provider pageStorageSettingsProvider;

    public PageStorageFactory(ServiceComponent serviceComponent, Provider pageStorageSettingsProvider) {
        this.module = serviceComponent;
        this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    }

    public static PageStorageFactory create(ServiceComponent serviceComponent, Provider pageStorageSettingsProvider) {
        return new PageStorageFactory(serviceComponent, pageStorageSettingsProvider);
    }

    /**
     * A null from the component raises NullPointerException via checkNotNullFromProvides rather
     * than being returned.
     */
    public static PdfOcrRenderer.BitmapBinarizer providePageStorage(ServiceComponent serviceComponent, DefaultBitmapBinarizer defaultBitmapBinarizer) {
        return (PdfOcrRenderer.BitmapBinarizer) Preconditions.checkNotNullFromProvides(serviceComponent.createBitmapBinarizer(defaultBitmapBinarizer));
    }

    @Override
    public PdfOcrRenderer.BitmapBinarizer get() {
        return providePageStorage(this.module, (DefaultBitmapBinarizer) this.pageStorageSettingsProvider.get());
    }
}
