/*
 * Supplies a BlobFileManager by passing a blob store strategy, the AssetManager and a
 * BlobFileResolver to ServiceComponent.createBlobManager. The resolver comes from another
 * provider, so this binding depends on whatever binding yields BlobFileResolver; get() resolves
 * all three inputs on each call and keeps nothing between calls.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import android.content.res.AssetManager;

import blobstore.BlobFileManager;
import blobstore.BlobFileResolver;
import io.gallero.sdk.persistence.BlobStoreStrategy;

public final class AssetBlobStoreLoaderFactory implements Factory {
    public final Provider assetBlobStoreProvider;
    public final Provider assetManagerProvider;
    public final Provider blobStoreStrategyProvider;
    public final ServiceComponent module;

    /**
     * Parameters arrive as strategy, asset manager, resolver, the same order as
     * provideAssetBlobStoreLoader; callers must keep it, because all three are raw Providers and a
     * swap compiles and only fails at get() with ClassCastException.
     */
    public AssetBlobStoreLoaderFactory(ServiceComponent serviceComponent, Provider blobStoreStrategyProvider, Provider assetManagerProvider, Provider assetBlobStoreProvider) {
        this.module = serviceComponent;
        this.blobStoreStrategyProvider = blobStoreStrategyProvider;
        this.assetManagerProvider = assetManagerProvider;
        this.assetBlobStoreProvider = assetBlobStoreProvider;
    }

    public static AssetBlobStoreLoaderFactory create(ServiceComponent serviceComponent, Provider blobStoreStrategyProvider, Provider assetManagerProvider, Provider assetBlobStoreProvider) {
        return new AssetBlobStoreLoaderFactory(serviceComponent, blobStoreStrategyProvider, assetManagerProvider, assetBlobStoreProvider);
    }

    public static BlobFileManager provideAssetBlobStoreLoader(ServiceComponent serviceComponent, BlobStoreStrategy blobStoreStrategy, AssetManager assetManager, BlobFileResolver blobFileResolver) {
        return (BlobFileManager) Preconditions.checkNotNullFromProvides(serviceComponent.createBlobManager(blobStoreStrategy, assetManager, blobFileResolver));
    }

    @Override
    public BlobFileManager get() {
        return provideAssetBlobStoreLoader(this.module, (BlobStoreStrategy) this.blobStoreStrategyProvider.get(), (AssetManager) this.assetManagerProvider.get(), (BlobFileResolver) this.assetBlobStoreProvider.get());
    }
}
