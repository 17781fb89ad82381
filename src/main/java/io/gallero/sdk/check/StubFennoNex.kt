/*
 * Implements FennoNex with no engine behind it. Each of the four scan methods asks the optional
 * SapManager for the Check licence status and then returns null. Configuration is never stored, so
 * callers see the same null that a scan finding nothing would give.
 */
package io.gallero.sdk.check

import licensing.LicenseFeature

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sap.SapManager

/**
 * Handed out when the Check feature is not licensed: every scan only runs the licence check
 * (which reports the failure) and gives no result.
 */
class StubFennoNex(private var sapManager: SapManager? = null) : FennoNex {
    /**
     * The configuration is dropped.
     */
    override fun setConfiguration(configuration: FennoNexConfiguration) {
    }

    /**
     * A new default each time, so nothing passed to setConfiguration ever comes back.
     */
    override fun copyCurrentConfiguration(): FennoNexConfiguration =
        FennoNexConfiguration.default()

    override fun scan(
        imageData: ByteArray,
        width: Int,
        height: Int,
        imageOrientation: Int,
        returnImage: Boolean
    ): CheckScanningResult? {
        // Without a SapManager no licence check runs, and the scan just returns null.
        sapManager?.also {
            it.checkLicenseStatus(LicenseFeature.Check)
        }
        return null
    }

    override fun scanInArea(
        imageData: ByteArray,
        width: Int,
        height: Int,
        imageOrientation: Int,
        area: Rect,
        returnImage: Boolean
    ): CheckScanningResult? {
        sapManager?.also {
            it.checkLicenseStatus(LicenseFeature.Check)
        }
        return null
    }

    override fun scanFromBitmap(image: Bitmap, orientation: Int): CheckScanningResult? {
        sapManager?.also {
            it.checkLicenseStatus(LicenseFeature.Check)
        }
        return null
    }

    override fun scanFromJpeg(jpeg: ByteArray, orientation: Int): CheckScanningResult? {
        sapManager?.also {
            it.checkLicenseStatus(LicenseFeature.Check)
        }
        return null
    }
}
