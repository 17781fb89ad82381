/*
 * Remaps every frame through the given FrameRemapper, then sorts the list alphabetically by class
 * name.
 */
package remap

import stacktrace.StackFrame

internal fun List<StackFrame>.remapFrames(deobfuscator: FrameRemapper,classMap: Map<String,String>) : List<StackFrame> =
    map { deobfuscator.remapFrame(it,classMap) }
        .sortedBy { it.className }
