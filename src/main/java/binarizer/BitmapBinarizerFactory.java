/*
 * A Dagger factory with one shared instance from create; callers holding it get an unscoped
 * binarizer, a separate object per request.
 */
package binarizer;

import dagger.internal.Factory;

/**
 * Yields a new DefaultBitmapBinarizer on every get.
 */
public final class BitmapBinarizerFactory implements Factory {
    private static final BitmapBinarizerFactory INSTANCE = new BitmapBinarizerFactory();

    public static BitmapBinarizerFactory create() {
        return INSTANCE;
    }

    @Override
    public DefaultBitmapBinarizer get() {
        return new DefaultBitmapBinarizer();
    }
}
