package app.injection;

import android.content.Context;
import android.content.SharedPreferences;

import io.gallero.sdk.persistence.document.DocumentStoreStrategy;

/**
 * Builds a DocumentStoreStrategy from a Context and SharedPreferences. get() has no caching, so
 * each call creates a new strategy.
 */
public final class DocumentStoreStrategyProvider implements Nc.g_2 {
    public final ServiceComponent module;
    public final Qf.a_2 contextProvider;
    public final Qf.a_2 sharedPreferencesProvider;

    public DocumentStoreStrategyProvider(ServiceComponent serviceComponent, Qf.a_2 implContextProvider, Qf.a_2 implSharedPreferencesProvider) {
        this.module = serviceComponent;
        this.contextProvider = implContextProvider;
        this.sharedPreferencesProvider = implSharedPreferencesProvider;
    }

    /**
     * Equivalent to calling the constructor directly.
     */
    public static DocumentStoreStrategyProvider create(ServiceComponent serviceComponent, Qf.a_2 implContextProvider, Qf.a_2 implSharedPreferencesProvider) {
        return new DocumentStoreStrategyProvider(serviceComponent, implContextProvider, implSharedPreferencesProvider);
    }

    /**
     * Static so callers holding a Context and SharedPreferences can build the strategy without a
     * provider.
     */
    public static DocumentStoreStrategy provideDocumentStoreStrategy(ServiceComponent serviceComponent, Context context, SharedPreferences sharedPreferences) {
        return (DocumentStoreStrategy) Nc.f_2.e(serviceComponent.createDocumentStoreStrategy(context, sharedPreferences));
    }
    @Override
    public DocumentStoreStrategy get() {
        // Both providers are read on every call, and the casts fail if either yields another type.
        return provideDocumentStoreStrategy(this.module, (Context) this.contextProvider.get(), (SharedPreferences) this.sharedPreferencesProvider.get());
    }
}
