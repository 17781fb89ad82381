package io.gallero.creditcard

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.creditcard.CreditCardScanningMode
import io.gallero.sdk.creditcard.CreditCardScanningResult

/**
 * Main class that implements the credit card scanner.
 *
 * Wraps the corresponding native class that actually implements the scanning algorithms.
 *
 * Usage notes
 * -----------
 *
 * An example of high-level usage would be like in the following pseudocode:
 *
 * ```
 * val scanner = JniCreditCardScanner(config)
 *
 * while frame in frames:
 *     res = scanner.scan(frame)
 *     if res contains a card:
 *         doSomething(card)
 *         scanner.clearResult()
 * ```
 *
 *
 * Apart from [scan] method described in the example above, the Scanner also provides [scanFromBgr] method to recognize a single frame,
 * and service [clearResult] method that clears temporary data accumulated during scanning.
 *
 * @param config initial scanner configuration.
 *
 * @see CreditCardScannerConfiguration
 */
class JniCreditCardScanner(config: CreditCardScannerConfiguration = CreditCardScannerConfiguration.default()) : SelfDisposable() {

    /**
     * Used credit card scanner configuration.
     *
     * @see CreditCardScannerConfiguration
     */
    var configuration: CreditCardScannerConfiguration = config
        get() = field.clone()
        set(value) {
            // Stores a clone instead of the caller's object, and the getter also hands out clones,
            // so outside edits never reach the scanner unnoticed.
            field = value.clone()
            // Goes through runDisposing, so a disposed native instance is recreated first and the
            // inactivity timer restarts.
            runDisposing { nativeImplPtr -> setConfig(nativeImplPtr, configuration) }
        }

    /**
     * Switches the Scanner to the passed [scanningMode].
     *
     * Use this method to switch between two modes: [CreditCardScanningMode.SINGLE_SHOT] and [CreditCardScanningMode.LIVE].
     *
     * To switch between these two modes the corresponding [scanFromBgr], [scan], and [scanInArea] methods can also be used (see their descriptions as well).
     *
     * @param requestedMode One of the available [CreditCardScanningMode].
     */
    fun setScanningMode(requestedMode: CreditCardScanningMode) {
        // Every scan call sets the mode, so returning early when it already matches avoids a
        // native setConfig call on every frame.
        if (configuration.scanningMode == requestedMode) return
        // Assigning the copy runs the setter, which pushes the changed configuration to the native
        // instance.
        this.configuration = this.configuration.copy(scanningMode = requestedMode)
    }

    /**
     * See [setScanningMode].
     */
    fun useSingleShotMode() = setScanningMode(CreditCardScanningMode.SINGLE_SHOT)

    /**
     * See [setScanningMode].
     */
    fun useLiveMode() = setScanningMode(CreditCardScanningMode.LIVE)

    /**
     * Same as [scanInArea] but whole image used as a frame.
     *
     * Unlike [scan], this method operates in [CreditCardScanningMode.SINGLE_SHOT] mode.
     */
    @Synchronized
    fun scanFromBgr(bgr: ByteArray, width: Int, height: Int, orientation: Int) : CreditCardScanningResult {
        // Switching between single-shot and live calls costs one setConfig each time the mode
        // changes.
        setScanningMode(CreditCardScanningMode.SINGLE_SHOT)
        return runDisposing { nativeImplPtr ->
            scanFromBgr(nativeImplPtr, bgr, width, height, orientation)
        }
    }

    /**
     * Same as [scanFromBgr] but takes a Bitmap.
     */
    @Synchronized
    fun scanFromBitmap(image: Bitmap, orientation: Int): CreditCardScanningResult {
        setScanningMode(CreditCardScanningMode.SINGLE_SHOT)
        return runDisposing { nativeImplPtr ->
            scanFromBitmap(nativeImplPtr, image, orientation)
        }
    }

    /**
     * Same as [scanFromBitmap] but uses an image in jpeg format.
     */
    @Synchronized
    fun scanFromJpeg(jpgImage: ByteArray, orientation: Int): CreditCardScanningResult {
        setScanningMode(CreditCardScanningMode.SINGLE_SHOT)
        return runDisposing { nativeImplPtr ->
            scanFromJpeg(nativeImplPtr, jpgImage, orientation)
        }
    }

    /**
     * Scans a new video frame in NV21 format.
     */
    @Synchronized
    fun scan(nv21: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int): CreditCardScanningResult {
        // Live mode keeps data across frames until clearResult is called.
        setScanningMode(CreditCardScanningMode.LIVE)
        return runDisposing { nativeImplPtr ->
            scan(nativeImplPtr, nv21, frameWidth, frameHeight, orientation)
        }
    }

    /**
     * Same as [scan] but makes [areaRect] as a frame.
     *
     * Unlike [scanFromBgr], this method can operate only in [CreditCardScanningMode.LIVE] mode.
     */
    @Synchronized
    fun scanInArea(nv21: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int, areaRect: Rect): CreditCardScanningResult {
        setScanningMode(CreditCardScanningMode.LIVE)
        // The Rect is passed as left, top, width, height. For example, Rect(10, 20, 110, 70)
        // becomes 10, 20, 100, 50.
        return runDisposing { nativeImplPtr ->
            scanInArea(nativeImplPtr, nv21, frameWidth, frameHeight, orientation,
                    areaRect.left,
                    areaRect.top,
                    areaRect.width(),
                    areaRect.height())
        }
    }

    /**
     * Clears corresponding temporary data accumulated during scanning.
     *
     * Should be called when the card returned in the scanning result is processed.
     * */
    @Synchronized
    fun clearResult() {
        // If the instance was already disposed, this creates a new one just to clear it.
        runDisposing { nativeImplPtr -> clearResult(nativeImplPtr) }
    }

    /**
     * Called whenever no native instance exists. Passing the current configuration means an
     * instance recreated after the timeout gets the latest settings, including the scanning mode.
     */
    override fun ctor(): Long {
        return ctor(configuration)
    }

    private external fun ctor(config: CreditCardScannerConfiguration): Long
    override external fun dtor(nativeImplPtr: Long)

    private external fun scanFromBgr(coreInstancePtr: Long, bgr: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int): CreditCardScanningResult
    private external fun scanFromBitmap(coreInstancePtr: Long, image: Bitmap, orientation: Int): CreditCardScanningResult
    private external fun scanFromJpeg(coreInstancePtr: Long, jpgImage: ByteArray, orientation: Int): CreditCardScanningResult
    private external fun scan(coreInstancePtr: Long, nv21: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int): CreditCardScanningResult
    private external fun scanInArea(coreInstancePtr: Long, nv21: ByteArray, frameWidth: Int, frameHeight: Int, orientation: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int): CreditCardScanningResult
    private external fun clearResult(coreInstancePtr: Long)
    private external fun setConfig(nativePtr: Long, config: CreditCardScannerConfiguration?)

}
