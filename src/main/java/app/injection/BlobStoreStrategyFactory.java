package app.injection;

import android.app.Application;
import android.content.SharedPreferences;

import io.gallero.sdk.persistence.BlobStoreStrategy;

/**
 * Builds a BlobStoreStrategy from the Application and SharedPreferences through
 * createBlobStoreStrategy.
 */
public final class BlobStoreStrategyFactory implements Nc.g_2 {
    public final Qf.a_2 applicationProvider;
    public final ServiceComponent module;
    public final Qf.a_2 sharedPreferencesProvider;

    public BlobStoreStrategyFactory(ServiceComponent serviceComponent, Qf.a_2 applicationProvider, Qf.a_2 sharedPreferencesProvider) {
        this.module = serviceComponent;
        this.applicationProvider = applicationProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static BlobStoreStrategyFactory create(ServiceComponent serviceComponent, Qf.a_2 applicationProvider, Qf.a_2 sharedPreferencesProvider) {
        return new BlobStoreStrategyFactory(serviceComponent, applicationProvider, sharedPreferencesProvider);
    }

    public static BlobStoreStrategy provideBlobStoreStrategy(ServiceComponent serviceComponent, Application application, SharedPreferences sharedPreferences) {
        return (BlobStoreStrategy) Nc.f_2.e(serviceComponent.createBlobStoreStrategy(application, sharedPreferences));
    }

    @Override
    public BlobStoreStrategy get() {
        // The Application is read before SharedPreferences because Java evaluates arguments left
        // to right. Either cast throws ClassCastException on a mismatched type.
        return provideBlobStoreStrategy(this.module, (Application) this.applicationProvider.get(), (SharedPreferences) this.sharedPreferencesProvider.get());
    }
}
