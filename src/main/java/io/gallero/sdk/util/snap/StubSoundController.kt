package io.gallero.sdk.util.snap

/**
 * A SoundController that plays and vibrates nothing, for screens shown without sound (previews).
 */
class StubSoundController : SoundController {
    override fun setUp() {}

    override fun release() {}

    override fun playBleepSound() {}

    override fun setBleepEnabled(enabled: Boolean) {}

    override fun setVibrationEnabled(enabled: Boolean) {}

    override fun setBleepResId(resId: Int) {}
}
