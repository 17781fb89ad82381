package remap

import deobfuscation.Deobfuscator
import exception.ObfuscatedException

internal class ExceptionRemapper : Deobfuscator<ObfuscatedException> {

    override fun deobfuscate(obfuscated: ObfuscatedException,classMap: Map<String,String>) = remapException(obfuscated,classMap)

    /**
     * Frames, cause frames and suppressed frames use the same class map; copy keeps every other
     * field as is.
     */
    fun remapException(obfuscated: ObfuscatedException,classMap: Map<String,String>) =
        obfuscated.copy(
            frames = obfuscated.frames.remapFrames(frameRemapper,classMap),
            causeFrames = obfuscated.causeFrames.remapFrames(frameRemapper,classMap),
            suppressedFrames = obfuscated.suppressedFrames.remapFrames(frameRemapper,classMap),
        )

    companion object {
        // One shared instance serves every call, since FrameRemapper holds no state.
        val frameRemapper = FrameRemapper()
    }
}
