/*
 * Builds the text pattern scanner camera ViewModel by passing the scanner into a new
 * TextPatternScannerCameraViewModel on each call.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerCameraViewModel

class TextPatternScannerCameraViewModule {
    fun provideTextPatternScannerViewModel(textPatternScanner: TextPatternScanner): ViewModel =
        TextPatternScannerCameraViewModel(textPatternScanner)
}
