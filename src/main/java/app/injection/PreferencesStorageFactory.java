/*
 * Creates the OcrBlobsStorage from SharedPreferences through ServiceComponent.createBlobsStorage.
 * OcrBlobsStorage is the second input of AssetBlobStoreFactory, which holds it in a provider named
 * assetBlobStoreSettingsProvider.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.SharedPreferences;

import app.ocr.storage.OcrBlobsStorage;

public final class PreferencesStorageFactory implements Factory {
    public final ServiceComponent module;
    public final Provider sharedPreferencesProvider;

    public PreferencesStorageFactory(ServiceComponent serviceComponent, Provider sharedPreferencesProvider) {
        this.module = serviceComponent;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static PreferencesStorageFactory create(ServiceComponent serviceComponent, Provider sharedPreferencesProvider) {
        return new PreferencesStorageFactory(serviceComponent, sharedPreferencesProvider);
    }

    /**
     * The component alone decides how the preferences are used; this method only forwards them and
     * rejects a null result with NullPointerException.
     */
    public static OcrBlobsStorage providePreferencesStorage(ServiceComponent serviceComponent, SharedPreferences sharedPreferences) {
        return (OcrBlobsStorage) Preconditions.checkNotNullFromProvides(serviceComponent.createBlobsStorage(sharedPreferences));
    }

    @Override
    public OcrBlobsStorage get() {
        // SharedPreferences is fetched from its provider on each call.
        return providePreferencesStorage(this.module, (SharedPreferences) this.sharedPreferencesProvider.get());
    }
}
