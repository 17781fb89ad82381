/*
 * Supplies the text pattern scanner ViewModel from TextPatternScannerCameraViewModule and a
 * TextPatternScanner provider. Construction only stores both. get() fetches the scanner, casts it,
 * and hands it to the static provide method, which calls the module.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.textpattern.TextPatternScanner;

public final class TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory implements Factory {
    private final TextPatternScannerCameraViewModule module;
    private final Provider textPatternScannerProvider;

    public TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory(TextPatternScannerCameraViewModule module, Provider textPatternScannerProvider) {
        this.module = module;
        this.textPatternScannerProvider = textPatternScannerProvider;
    }

    @Override
    public ViewModel get() {
        // The scanner is requested on each call, so the provider decides whether instances are
        // shared.
        return provideTextPatternScannerViewModel(module, (TextPatternScanner)textPatternScannerProvider.get());
    }

    public static TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory create(TextPatternScannerCameraViewModule module, Provider textPatternScannerProvider) {
        return new TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory(module, textPatternScannerProvider);
    }

    public static ViewModel provideTextPatternScannerViewModel(TextPatternScannerCameraViewModule instance, TextPatternScanner textPatternScanner) {
        // checkNotNull turns a null module result into a NullPointerException.
        return (ViewModel) Preconditions.checkNotNull(instance.provideTextPatternScannerViewModel(textPatternScanner));
    }
}
