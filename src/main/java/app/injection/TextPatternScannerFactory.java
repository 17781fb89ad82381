package app.injection;

import io.gallero.sap.SapManager;
import io.gallero.sdk.textpattern.TextPatternScanner;

/**
 * The only input besides the module is the SapManager. If sapManagerProvider yields another type,
 * the cast in get() throws ClassCastException.
 */
public final class TextPatternScannerFactory implements Nc.g_2 {
    public final ServiceComponent module;
    public final Qf.a_2 sapManagerProvider;

    public TextPatternScannerFactory(ServiceComponent serviceComponent, Qf.a_2 sapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
    }

    public static TextPatternScanner provideTextPatternScanner(ServiceComponent serviceComponent, SapManager sapManager) {
        return (TextPatternScanner) Nc.f_2.e(serviceComponent.createTextPatternScanner(sapManager));
    }

    @Override
    public TextPatternScanner get() {
        return provideTextPatternScanner(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
