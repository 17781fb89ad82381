/*
 * Builds the barcode camera screen's objects by hand. The view model is made from five
 * collaborators and returned typed only as ViewModel. A fresh BarcodeScanningSession is made on
 * every call.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase

class BarcodeModule {
    fun provideBarcodeCameraViewModel(
        barcodeScanner: BarcodeScanner,
        saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
        saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider,
    ): ViewModel = BarcodeCameraViewModel(
        barcodeScanner, saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersProvider
    )

    /**
     * JvmName fixes the JVM method name to the string shown. Java callers must use that name,
     * while Kotlin callers keep provideBarcodeScanningSession.
     */
    @JvmName("provideBarcodeScanningSession\$rtu_ui_bundle_release")
    fun provideBarcodeScanningSession(): BarcodeScanningSession = BarcodeScanningSession()
}
