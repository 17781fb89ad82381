/*
 * Exposes the component's createDocumentStoreStrategy as a Dagger Factory that needs an Android
 * Context and SharedPreferences. create only stores the providers; get() resolves both and defers
 * to the static provideDocumentStoreStrategy, which throws on a null result rather than returning
 * it.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.Context;
import android.content.SharedPreferences;

import io.gallero.sdk.persistence.document.DocumentStoreStrategy;

public final class DocumentStoreStrategyProvider implements Factory {
    public final ServiceComponent module;
    public final Provider contextProvider;
    public final Provider sharedPreferencesProvider;

    public DocumentStoreStrategyProvider(ServiceComponent serviceComponent, Provider implContextProvider, Provider implSharedPreferencesProvider) {
        this.module = serviceComponent;
        this.contextProvider = implContextProvider;
        this.sharedPreferencesProvider = implSharedPreferencesProvider;
    }

    public static DocumentStoreStrategyProvider create(ServiceComponent serviceComponent, Provider implContextProvider, Provider implSharedPreferencesProvider) {
        return new DocumentStoreStrategyProvider(serviceComponent, implContextProvider, implSharedPreferencesProvider);
    }

    public static DocumentStoreStrategy provideDocumentStoreStrategy(ServiceComponent serviceComponent, Context context, SharedPreferences sharedPreferences) {
        // Callers that already hold a Context and SharedPreferences can call this directly; the
        // null check still applies.
        return (DocumentStoreStrategy) Preconditions.checkNotNullFromProvides(serviceComponent.createDocumentStoreStrategy(context, sharedPreferences));
    }
    @Override
    public DocumentStoreStrategy get() {
        // The Context provider is read before the SharedPreferences provider.
        return provideDocumentStoreStrategy(this.module, (Context) this.contextProvider.get(), (SharedPreferences) this.sharedPreferencesProvider.get());
    }
}
