package app.injection;

import io.gallero.sap.SapManager;
import io.gallero.sdk.vin.TorlaRix;

/**
 * Depends only on the SapManager and the module. No static create() exists here, so use the
 * constructor.
 */
public final class TorlaRixFactory implements Nc.g_2 {
    public final ServiceComponent module;
    public final Qf.a_2 sapManagerProvider;

    public TorlaRixFactory(ServiceComponent serviceComponent, Qf.a_2 sapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
    }

    public static TorlaRix provideTorlaRix(ServiceComponent serviceComponent, SapManager sapManager) {
        return (TorlaRix) Nc.f_2.e(serviceComponent.createTorlaRix(sapManager));
    }

    @Override
    public TorlaRix get() {
        return provideTorlaRix(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
