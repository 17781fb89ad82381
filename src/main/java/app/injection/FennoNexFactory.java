package app.injection;

import io.gallero.sap.SapManager;
import io.gallero.sdk.check.FennoNex;

/**
 * Takes only the SapManager besides the module. No static create() is offered, so construction
 * goes through the constructor.
 */
public final class FennoNexFactory implements Nc.g_2 {
    public final ServiceComponent module;
    public final Qf.a_2 sapManagerProvider;

    public FennoNexFactory(ServiceComponent serviceComponent, Qf.a_2 sapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
    }

    public static FennoNex provideFennoNex(ServiceComponent serviceComponent, SapManager sapManager) {
        return (FennoNex) Nc.f_2.e(serviceComponent.createFennoNex(sapManager));
    }

    @Override
    public FennoNex get() {
        return provideFennoNex(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
