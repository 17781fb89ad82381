/*
 * Manages one SoundPool holding a single loaded sample, plus an optional vibration. setUp rebuilds
 * the pool and starts loading the sample, and release tears it down. playBleepSound either plays
 * the sample at once or, while it is still loading, sets playWhenLoaded so the load listener plays
 * it.
 */
package io.gallero.sdk.util.snap

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.VibrationEffect
import android.os.Vibrator
import app.R

/**
 * Plays the beep through a SoundPool and vibrates through the system Vibrator. The beep is the
 * classic one until [setBleepResId] picks another; a change takes effect at the next [setUp].
 * Playing before [setUp] sets up first (the sound then plays once it has loaded).
 */
class SoundControllerImpl(context: Context) : SoundController {

    /**
     * The application context is kept, so holding this controller does not keep an Activity alive.
     */
    private val context: Context = context.applicationContext
    private var bleepEnabled = true
    private var vibrationEnabled = false
    private var bleepResId = R.raw.classic_beep
    private var soundPool: SoundPool? = null
    private var soundId = 0
    private var loaded = false
    private var playWhenLoaded = false

    override fun setUp() {
        // Releasing first means repeated setUp calls free the previous pool and reset the loaded
        // and pending flags before the new load starts.
        release()
        val pool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
        pool.setOnLoadCompleteListener { loadedPool, sampleId, status ->
            loaded = status == 0 && sampleId == soundId
            if (loaded && playWhenLoaded) {
                loadedPool.play(soundId, 1f, 1f, 1, 0, 1f)
            }
            // A deferred play fires at most once, and is dropped when loading fails.
            playWhenLoaded = false
        }
        soundPool = pool
        soundId = pool.load(context, bleepResId, 1)
    }

    override fun release() {
        soundPool?.release()
        soundPool = null
        loaded = false
        playWhenLoaded = false
    }

    override fun playBleepSound() {
        if (bleepEnabled) {
            if (soundPool == null) {
                setUp()
            }
            // Right after an on-demand setUp, loaded is still false, so that first beep waits for
            // the load listener.
            if (loaded) {
                soundPool?.play(soundId, 1f, 1f, 1, 0, 1f)
            } else {
                playWhenLoaded = true
            }
        }
        // Vibration does not depend on the beep flag: a 100 ms one-shot at default amplitude.
        if (vibrationEnabled) {
            context.getSystemService(Vibrator::class.java)
                ?.vibrate(VibrationEffect.createOneShot(VIBRATION_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    override fun setBleepEnabled(enabled: Boolean) {
        bleepEnabled = enabled
    }

    override fun setVibrationEnabled(enabled: Boolean) {
        vibrationEnabled = enabled
    }

    override fun setBleepResId(resId: Int) {
        bleepResId = resId
    }

    private companion object {
        const val VIBRATION_MILLIS = 100L
    }
}
