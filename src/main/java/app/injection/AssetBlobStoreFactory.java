package app.injection;

import android.content.res.AssetManager;

import blobstore.BlobFileResolver;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import app.ocr.storage.OcrBlobsStorage;

/**
 * Yields a BlobFileResolver that createBlobFactory builds from the blob store strategy, an
 * OcrBlobsStorage and the AssetManager.
 */
public final class AssetBlobStoreFactory implements Nc.g_2 {
    public final Qf.a_2 assetBlobStoreSettingsProvider;
    public final Qf.a_2 assetManagerProvider;
    public final Qf.a_2 blobStoreStrategyProvider;
    public final ServiceComponent module;

    /**
     * Constructor and create() order: strategy, then settings, then asset manager. All three
     * fields share a declared type, so a swap compiles.
     */
    public AssetBlobStoreFactory(ServiceComponent serviceComponent, Qf.a_2 blobStoreStrategyProvider, Qf.a_2 assetBlobStoreSettingsProvider, Qf.a_2 assetManagerProvider) {
        this.module = serviceComponent;
        this.blobStoreStrategyProvider = blobStoreStrategyProvider;
        this.assetBlobStoreSettingsProvider = assetBlobStoreSettingsProvider;
        this.assetManagerProvider = assetManagerProvider;
    }

    public static AssetBlobStoreFactory create(ServiceComponent serviceComponent, Qf.a_2 blobStoreStrategyProvider, Qf.a_2 assetBlobStoreSettingsProvider, Qf.a_2 assetManagerProvider) {
        return new AssetBlobStoreFactory(serviceComponent, blobStoreStrategyProvider, assetBlobStoreSettingsProvider, assetManagerProvider);
    }

    public static BlobFileResolver provideAssetBlobStore(ServiceComponent serviceComponent, BlobStoreStrategy blobStoreStrategy, OcrBlobsStorage ocrBlobsStorage, AssetManager assetManager) {
        return (BlobFileResolver) Nc.f_2.e(serviceComponent.createBlobFactory(blobStoreStrategy, ocrBlobsStorage, assetManager));
    }

    @Override
    public BlobFileResolver get() {
        // The OcrBlobsStorage argument comes from assetBlobStoreSettingsProvider. A mismatched
        // type throws ClassCastException at its cast.
        return provideAssetBlobStore(this.module, (BlobStoreStrategy) this.blobStoreStrategyProvider.get(), (OcrBlobsStorage) this.assetBlobStoreSettingsProvider.get(), (AssetManager) this.assetManagerProvider.get());
    }
}
