/*
 * Provides a MultipleDocumentsDraftExtractor that the component builds from SharedPreferences.
 * Each get() reads the preferences provider and passes the value through
 * provideMultipleDocumentsDraftExtractor, whose null check turns a null component result into an
 * exception.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.SharedPreferences;

import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

/**
 * Unlike the other factories in this package, it has no static create method, so it is built with
 * the constructor directly.
 */
public final class MultipleDocumentsDraftExtractorProvider implements Factory {
    public final ServiceComponent module;
    public final Provider sharedPreferencesProvider;

    public MultipleDocumentsDraftExtractorProvider(ServiceComponent serviceComponent, Provider implSharedPreferencesProvider) {
        this.module = serviceComponent;
        this.sharedPreferencesProvider = implSharedPreferencesProvider;
    }

    public static MultipleDocumentsDraftExtractor provideMultipleDocumentsDraftExtractor(ServiceComponent serviceComponent, SharedPreferences sharedPreferences) {
        return (MultipleDocumentsDraftExtractor) Preconditions.checkNotNullFromProvides(serviceComponent.createMultipleDocumentsDraftExtractor(sharedPreferences));
    }
    @Override
    public MultipleDocumentsDraftExtractor get() {
        return provideMultipleDocumentsDraftExtractor(this.module, (SharedPreferences) this.sharedPreferencesProvider.get());
    }
}
