package io.gallero.sdk.ui.view.vin;

import androidx.lifecycle.ViewModelProvider;

/**
 * Fills the view-model factory field of a BaseTorlaRixActivity.
 */
public final class BaseTorlaRixActivity_MembersInjector {
    private BaseTorlaRixActivity_MembersInjector() {
    }

    public static void injectFactory(BaseTorlaRixActivity instance, ViewModelProvider.Factory factory) {
        instance.factory = factory;
    }
}
