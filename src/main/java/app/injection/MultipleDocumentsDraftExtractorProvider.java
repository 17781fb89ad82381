package app.injection;

import android.content.SharedPreferences;

import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

/**
 * Builds a MultipleDocumentsDraftExtractor from a SharedPreferences provider. Nothing is cached,
 * so each get() yields a new extractor.
 */
public final class MultipleDocumentsDraftExtractorProvider implements Nc.g_2 {
    public final ServiceComponent module;
    public final Qf.a_2 sharedPreferencesProvider;

    public MultipleDocumentsDraftExtractorProvider(ServiceComponent serviceComponent, Qf.a_2 implSharedPreferencesProvider) {
        this.module = serviceComponent;
        this.sharedPreferencesProvider = implSharedPreferencesProvider;
    }

    /**
     * Static so a caller with SharedPreferences in hand can build the extractor directly.
     */
    public static MultipleDocumentsDraftExtractor provideMultipleDocumentsDraftExtractor(ServiceComponent serviceComponent, SharedPreferences sharedPreferences) {
        return (MultipleDocumentsDraftExtractor) Nc.f_2.e(serviceComponent.createMultipleDocumentsDraftExtractor(sharedPreferences));
    }
    @Override
    public MultipleDocumentsDraftExtractor get() {
        return provideMultipleDocumentsDraftExtractor(this.module, (SharedPreferences) this.sharedPreferencesProvider.get());
    }
}
