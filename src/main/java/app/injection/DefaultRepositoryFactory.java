/*
 * Produces OcrSettings from ServiceComponent.createOcrSettings with no input but the component, so
 * the factory holds no providers.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ocr2.OcrSettings;

public final class DefaultRepositoryFactory implements Factory {
    public final ServiceComponent module;

    public DefaultRepositoryFactory(ServiceComponent serviceComponent) {
        this.module = serviceComponent;
    }

    public static DefaultRepositoryFactory create(ServiceComponent serviceComponent) {
        return new DefaultRepositoryFactory(serviceComponent);
    }

    /**
     * Returns OcrSettings despite its name, and throws NullPointerException through
     * checkNotNullFromProvides if the component yields null.
     */
    public static OcrSettings provideDefaultRepository(ServiceComponent serviceComponent) {
        return (OcrSettings) Preconditions.checkNotNullFromProvides(serviceComponent.createOcrSettings());
    }

    @Override
    public OcrSettings get() {
        return provideDefaultRepository(this.module);
    }
}
