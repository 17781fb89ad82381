package app.injection;

import ocr2.OcrSettings;

/**
 * Needs nothing but the ServiceComponent. Each get() goes through provideDefaultRepository to
 * createOcrSettings.
 */
public final class DefaultRepositoryFactory implements Nc.g_2 {
    public final ServiceComponent module;

    public DefaultRepositoryFactory(ServiceComponent serviceComponent) {
        this.module = serviceComponent;
    }

    public static DefaultRepositoryFactory create(ServiceComponent serviceComponent) {
        return new DefaultRepositoryFactory(serviceComponent);
    }

    public static OcrSettings provideDefaultRepository(ServiceComponent serviceComponent) {
        return (OcrSettings) Nc.f_2.e(serviceComponent.createOcrSettings());
    }

    @Override
    public OcrSettings get() {
        return provideDefaultRepository(this.module);
    }
}
