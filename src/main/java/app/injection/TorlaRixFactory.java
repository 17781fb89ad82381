/*
 * Builds a TorlaRix from the SapManager through ServiceComponent.createTorlaRix, fetching the
 * SapManager from its provider on each get().
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.vin.TorlaRix;

public final class TorlaRixFactory implements Factory {
    public final ServiceComponent module;
    public final Provider sapManagerProvider;

    public TorlaRixFactory(ServiceComponent serviceComponent, Provider sapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
    }

    /**
     * A null from the component raises NullPointerException through checkNotNullFromProvides
     * instead of being returned.
     */
    public static TorlaRix provideTorlaRix(ServiceComponent serviceComponent, SapManager sapManager) {
        return (TorlaRix) Preconditions.checkNotNullFromProvides(serviceComponent.createTorlaRix(sapManager));
    }

    @Override
    public TorlaRix get() {
        return provideTorlaRix(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
