package io.gallero.sdk.util.snap

/**
 * The scanners' success signal: a short beep from a raw sound resource and a vibration, each of
 * which can be switched off. [setUp] loads the sound, [release] frees it.
 */
interface SoundController {
    fun setUp()

    fun release()

    fun playBleepSound()

    fun setBleepEnabled(enabled: Boolean)

    fun setVibrationEnabled(enabled: Boolean)

    fun setBleepResId(resId: Int)
}
