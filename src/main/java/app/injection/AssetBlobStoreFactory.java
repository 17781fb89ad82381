/*
 * Builds a BlobFileResolver for injection by handing a blob store strategy, an OcrBlobsStorage and
 * the Android AssetManager to ServiceComponent.createBlobFactory. get() pulls one value from each
 * held Provider and forwards them to the static provideAssetBlobStore, which callers can also use
 * directly when they already hold the arguments.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.res.AssetManager;

import blobstore.BlobFileResolver;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import app.ocr.storage.OcrBlobsStorage;

public final class AssetBlobStoreFactory implements Factory {
    /**
     * Despite its name, this provider supplies the OcrBlobsStorage argument; get() casts its value
     * to that type, so a provider of anything else fails with ClassCastException.
     */
    public final Provider assetBlobStoreSettingsProvider;
    public final Provider assetManagerProvider;
    public final Provider blobStoreStrategyProvider;
    public final ServiceComponent module;

    public AssetBlobStoreFactory(ServiceComponent serviceComponent, Provider blobStoreStrategyProvider, Provider assetBlobStoreSettingsProvider, Provider assetManagerProvider) {
        this.module = serviceComponent;
        this.blobStoreStrategyProvider = blobStoreStrategyProvider;
        this.assetBlobStoreSettingsProvider = assetBlobStoreSettingsProvider;
        this.assetManagerProvider = assetManagerProvider;
    }

    public static AssetBlobStoreFactory create(ServiceComponent serviceComponent, Provider blobStoreStrategyProvider, Provider assetBlobStoreSettingsProvider, Provider assetManagerProvider) {
        return new AssetBlobStoreFactory(serviceComponent, blobStoreStrategyProvider, assetBlobStoreSettingsProvider, assetManagerProvider);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if the component returns null, so a
     * null resolver never reaches the injection site.
     */
    public static BlobFileResolver provideAssetBlobStore(ServiceComponent serviceComponent, BlobStoreStrategy blobStoreStrategy, OcrBlobsStorage ocrBlobsStorage, AssetManager assetManager) {
        return (BlobFileResolver) Preconditions.checkNotNullFromProvides(serviceComponent.createBlobFactory(blobStoreStrategy, ocrBlobsStorage, assetManager));
    }

    @Override
    public BlobFileResolver get() {
        return provideAssetBlobStore(this.module, (BlobStoreStrategy) this.blobStoreStrategyProvider.get(), (OcrBlobsStorage) this.assetBlobStoreSettingsProvider.get(), (AssetManager) this.assetManagerProvider.get());
    }
}
