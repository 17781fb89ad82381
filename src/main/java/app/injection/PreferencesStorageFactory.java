package app.injection;

import android.content.SharedPreferences;

import app.ocr.storage.OcrBlobsStorage;

/**
 * This factory yields an OcrBlobsStorage, which createBlobsStorage builds from the
 * SharedPreferences read through sharedPreferencesProvider.
 */
public final class PreferencesStorageFactory implements Nc.g_2 {
    public final ServiceComponent module;
    public final Qf.a_2 sharedPreferencesProvider;

    public PreferencesStorageFactory(ServiceComponent serviceComponent, Qf.a_2 sharedPreferencesProvider) {
        this.module = serviceComponent;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static PreferencesStorageFactory create(ServiceComponent serviceComponent, Qf.a_2 sharedPreferencesProvider) {
        return new PreferencesStorageFactory(serviceComponent, sharedPreferencesProvider);
    }

    public static OcrBlobsStorage providePreferencesStorage(ServiceComponent serviceComponent, SharedPreferences sharedPreferences) {
        return (OcrBlobsStorage) Nc.f_2.e(serviceComponent.createBlobsStorage(sharedPreferences));
    }

    @Override
    public OcrBlobsStorage get() {
        return providePreferencesStorage(this.module, (SharedPreferences) this.sharedPreferencesProvider.get());
    }
}
