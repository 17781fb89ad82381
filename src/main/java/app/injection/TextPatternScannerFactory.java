/*
 * Supplies a TextPatternScanner by handing the SapManager to
 * ServiceComponent.createTextPatternScanner; get() reads the SapManager provider again on each
 * call and caches nothing.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.textpattern.TextPatternScanner;

public final class TextPatternScannerFactory implements Factory {
    public final ServiceComponent module;
    public final Provider sapManagerProvider;

    public TextPatternScannerFactory(ServiceComponent serviceComponent, Provider sapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
    }

    /**
     * Usable without a factory instance; checkNotNullFromProvides turns a null from the component
     * into NullPointerException.
     */
    public static TextPatternScanner provideTextPatternScanner(ServiceComponent serviceComponent, SapManager sapManager) {
        return (TextPatternScanner) Preconditions.checkNotNullFromProvides(serviceComponent.createTextPatternScanner(sapManager));
    }

    @Override
    public TextPatternScanner get() {
        return provideTextPatternScanner(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
