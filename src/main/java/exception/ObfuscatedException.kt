package exception

import stacktrace.StackFrame

/** An exception as reported, with the frames of its trace, its cause and its suppressed exceptions. */
data class ObfuscatedException(
    val className: String,
    val message: String?,
    val frames: List<StackFrame>,
    val causeFrames: List<StackFrame>,
    val suppressedFrames: List<StackFrame>,
)
