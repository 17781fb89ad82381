package app.injection;

import android.content.res.AssetManager;

import blobstore.BlobFileManager;
import blobstore.BlobFileResolver;
import io.gallero.sdk.persistence.BlobStoreStrategy;

/**
 * Yields a BlobFileManager. Its BlobFileResolver argument is taken from assetBlobStoreProvider, so
 * that field must supply a resolver.
 */
public final class AssetBlobStoreLoaderFactory implements Nc.g_2 {
    public final Qf.a_2 assetBlobStoreProvider;
    public final Qf.a_2 assetManagerProvider;
    public final Qf.a_2 blobStoreStrategyProvider;
    public final ServiceComponent module;

    /**
     * Here the AssetManager provider precedes the resolver provider. create(), the constructor and
     * provideAssetBlobStoreLoader all keep that order.
     */
    public AssetBlobStoreLoaderFactory(ServiceComponent serviceComponent, Qf.a_2 blobStoreStrategyProvider, Qf.a_2 assetManagerProvider, Qf.a_2 assetBlobStoreProvider) {
        this.module = serviceComponent;
        this.blobStoreStrategyProvider = blobStoreStrategyProvider;
        this.assetManagerProvider = assetManagerProvider;
        this.assetBlobStoreProvider = assetBlobStoreProvider;
    }

    public static AssetBlobStoreLoaderFactory create(ServiceComponent serviceComponent, Qf.a_2 blobStoreStrategyProvider, Qf.a_2 assetManagerProvider, Qf.a_2 assetBlobStoreProvider) {
        return new AssetBlobStoreLoaderFactory(serviceComponent, blobStoreStrategyProvider, assetManagerProvider, assetBlobStoreProvider);
    }

    public static BlobFileManager provideAssetBlobStoreLoader(ServiceComponent serviceComponent, BlobStoreStrategy blobStoreStrategy, AssetManager assetManager, BlobFileResolver blobFileResolver) {
        return (BlobFileManager) Nc.f_2.e(serviceComponent.createBlobManager(blobStoreStrategy, assetManager, blobFileResolver));
    }

    @Override
    public BlobFileManager get() {
        return provideAssetBlobStoreLoader(this.module, (BlobStoreStrategy) this.blobStoreStrategyProvider.get(), (AssetManager) this.assetManagerProvider.get(), (BlobFileResolver) this.assetBlobStoreProvider.get());
    }
}
