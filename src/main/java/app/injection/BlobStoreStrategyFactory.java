/*
 * Creates the BlobStoreStrategy from the Application and SharedPreferences through
 * ServiceComponent.createBlobStoreStrategy. The same result type is an input to the blob store and
 * page repository factories in this package.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.app.Application;
import android.content.SharedPreferences;

import io.gallero.sdk.persistence.BlobStoreStrategy;

public final class BlobStoreStrategyFactory implements Factory {
    public final Provider applicationProvider;
    public final ServiceComponent module;
    public final Provider sharedPreferencesProvider;

    public BlobStoreStrategyFactory(ServiceComponent serviceComponent, Provider applicationProvider, Provider sharedPreferencesProvider) {
        this.module = serviceComponent;
        this.applicationProvider = applicationProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    /**
     * Lets wiring code build the factory without calling new; it does nothing beyond the
     * constructor.
     */
    public static BlobStoreStrategyFactory create(ServiceComponent serviceComponent, Provider applicationProvider, Provider sharedPreferencesProvider) {
        return new BlobStoreStrategyFactory(serviceComponent, applicationProvider, sharedPreferencesProvider);
    }

    public static BlobStoreStrategy provideBlobStoreStrategy(ServiceComponent serviceComponent, Application application, SharedPreferences sharedPreferences) {
        return (BlobStoreStrategy) Preconditions.checkNotNullFromProvides(serviceComponent.createBlobStoreStrategy(application, sharedPreferences));
    }

    @Override
    public BlobStoreStrategy get() {
        // Application is fetched before SharedPreferences because Java evaluates arguments left to
        // right; this matters only if either provider has side effects.
        return provideBlobStoreStrategy(this.module, (Application) this.applicationProvider.get(), (SharedPreferences) this.sharedPreferencesProvider.get());
    }
}
