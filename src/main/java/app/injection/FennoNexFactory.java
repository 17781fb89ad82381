/*
 * Supplies a FennoNex by passing the SapManager to ServiceComponent.createFennoNex, reading the
 * SapManager provider anew on each get().
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.check.FennoNex;

public final class FennoNexFactory implements Factory {
    public final ServiceComponent module;
    public final Provider sapManagerProvider;

    public FennoNexFactory(ServiceComponent serviceComponent, Provider sapManagerProvider) {
        this.module = serviceComponent;
        this.sapManagerProvider = sapManagerProvider;
    }

    /**
     * Usable without an instance; a null from the component is raised as NullPointerException by
     * checkNotNullFromProvides.
     */
    public static FennoNex provideFennoNex(ServiceComponent serviceComponent, SapManager sapManager) {
        return (FennoNex) Preconditions.checkNotNullFromProvides(serviceComponent.createFennoNex(sapManager));
    }

    @Override
    public FennoNex get() {
        return provideFennoNex(this.module, (SapManager) this.sapManagerProvider.get());
    }
}
