package remap

import exception.ObfuscatedException
import org.junit.Assert.assertEquals
import org.junit.Test
import stacktrace.StackFrame

class ExceptionRemapperTest {
    @Test
    fun everyFrameListIsRemappedAndOrderedByClassName() {
        val classMap = mapOf("a.b" to "app.Zeta", "a.c" to "app.Alpha")
        val exception = ObfuscatedException(
            "a.b", "failed",
            frames = listOf(frame("a.b"), frame("a.c"), frame("kept.Name")),
            causeFrames = listOf(frame("a.c")),
            suppressedFrames = emptyList(),
        )

        val remapped = ExceptionRemapper().deobfuscate(exception, classMap)

        // a.b becomes app.Zeta and a.c becomes app.Alpha; sorting puts Alpha before Zeta, and the
        // unmapped kept.Name last.
        assertEquals(listOf("app.Alpha", "app.Zeta", "kept.Name"), remapped.frames.map { it.className })
        assertEquals(listOf("app.Alpha"), remapped.causeFrames.map { it.className })
        assertEquals("a.b", remapped.className)
    }

    private fun frame(className: String) = StackFrame(className, "run", null, 1)
}
