/*
 * A Dagger factory that builds a new DeviceUtils on every get and asks the context provider again
 * each time instead of caching one.
 */
package io.gallero.sdk.util.device;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a DeviceUtils over the context the provider gives, on every get.
 */
public final class DeviceUtils_Factory implements Factory<DeviceUtils> {
    private final Provider<Context> contextProvider;

    public DeviceUtils_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static DeviceUtils_Factory create(Provider<Context> contextProvider) {
        return new DeviceUtils_Factory(contextProvider);
    }

    @Override
    public DeviceUtils get() {
        // Nothing is scoped here, so two calls give two distinct instances.
        return new DeviceUtils(contextProvider.get());
    }
}
