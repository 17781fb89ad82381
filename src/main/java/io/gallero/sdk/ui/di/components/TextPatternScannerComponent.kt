package io.gallero.sdk.ui.di.components

import io.gallero.sdk.ui.view.textpattern.TextPatternScannerActivity

interface TextPatternScannerComponent {
    fun inject(activity: TextPatternScannerActivity)
}
