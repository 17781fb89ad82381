/*
 * Replaces a stack frame's class name with its classMap entry. A frame whose class name has no
 * entry is returned unchanged, as the same instance.
 */
package remap

import deobfuscation.Deobfuscator
import stacktrace.StackFrame

internal class FrameRemapper : Deobfuscator<StackFrame> {

    override fun deobfuscate(obfuscated: StackFrame, classMap: Map<String,String>) = remapFrame(obfuscated,classMap)

    fun remapFrame(obfuscated: StackFrame, classMap: Map<String, String>): StackFrame {
        val newClassName = classMap[obfuscated.className]
        return if(newClassName != null) {
            obfuscated.copy(className = newClassName)
        } else {
            obfuscated
        }
    }
}
