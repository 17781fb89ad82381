/*
 * Wraps the native JniBarcodeScanner, gating each scan on an enable flag and the Barcode license.
 * Each scan method returns null when scanning is disabled or the license check fails; otherwise it
 * passes the image to the matching native call. Configuration is set directly on the native
 * scanner, which starts with the default configuration.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.barcode.JniBarcodeScanner
import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import licensing.LicenseFeature
import appcontext.AppContextHolder
import java.util.concurrent.atomic.AtomicBoolean

class DefaultBarcodeScanner : BarcodeScanner {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Starts true, so scanning is on until enableBarcodeScan(false) is called.
     */
    private val barcodeScanEnabled = AtomicBoolean(true)

    private val scanner = JniBarcodeScanner(BarcodeScannerConfiguration.default())

    private val sapManager: SapManager = AppContextHolder.getSapManager()

    override fun setConfiguration(configuration: BarcodeScannerConfiguration) {
        scanner.configuration = configuration
    }

    override fun copyCurrentConfiguration(): BarcodeScannerConfiguration {
        // Returns copy() of the native scanner's configuration rather than the instance the
        // scanner holds.
        return scanner.configuration.copy()
    }

    override fun enableBarcodeScan(barcodeScanEnabled: Boolean) {
        this.barcodeScanEnabled.set(barcodeScanEnabled)
    }

    override fun scanFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int
    ): BarcodeScannerResult? {
        // Passing a null rect makes the five-argument overload fall through to a full-frame scan.
        return scanFromNv21(nv21, width, height, frameOrientation, null)
    }

    override fun scanFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int,
        finderRect: Rect?
    ): BarcodeScannerResult? {
        // compareAndSet(false, false) succeeds only when the flag is false and leaves it
        // unchanged, so it reads the disabled state: flag false gives true, flag true gives false.
        val isScanDisabled = barcodeScanEnabled.compareAndSet(false, false)
        if (isScanDisabled || !sapManager.checkLicenseStatus(LicenseFeature.Barcode)) return null
        // With a finder rect, scanInArea limits scanning to that area; its argument order puts the
        // rect before width and height.
        return if (finderRect != null) scanner.scanInArea(nv21, finderRect, width, height, frameOrientation) else scanner.scan(nv21, width, height, frameOrientation)
    }


    override fun scanFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScannerResult? {
        val isScanDisabled = barcodeScanEnabled.compareAndSet(false, false)
        if (isScanDisabled || !sapManager.checkLicenseStatus(LicenseFeature.Barcode)) return null
        return scanner.scanFromBitmap(bitmap, frameOrientation)
    }

    override fun scanFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScannerResult? {
        val isScanDisabled = barcodeScanEnabled.compareAndSet(false, false)
        if (isScanDisabled || !sapManager.checkLicenseStatus(LicenseFeature.Barcode)) return null
        return scanner.scanFromJpeg(jpeg, frameOrientation)
    }

    override fun scanFromRgba(
        img: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int
    ): BarcodeScannerResult? {
        val isScanDisabled = barcodeScanEnabled.compareAndSet(false, false)
        if (isScanDisabled || !sapManager.checkLicenseStatus(LicenseFeature.Barcode)) return null
        return scanner.scanFromRgba(img, width, height, frameOrientation)
    }

}
